#!/usr/bin/env bash
# Runs a command (e.g. mvn -B test) with the stubs/ backend replacement running, and stops it afterwards
# unless it was already running.
here=$(cd "$(dirname "$0")/.." && pwd)
server=$here/stubs/server/server.sh
pid=$here/stubs/server/.gen/server.pid
if [ -f "$pid" ] && kill -0 "$(cat "$pid")" 2>/dev/null; then started=; else started=1; fi
bash "$server" start || exit 1
cd "$here" && "$@"
rc=$?
[ -n "$started" ] && bash "$server" stop
exit $rc
