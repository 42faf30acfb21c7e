#!/usr/bin/env bash
# Starts and stops server.py, the replacement of the app's backend for local runs and tests.
#   bash stubs/server/server.sh start   # makes the certificate and trust store if missing, starts
#                                       # the server in the background, waits until it answers
#   bash stubs/server/server.sh stop    # stops it by its PID
# Generated files go to stubs/server/.gen/: server.crt/.key (self-signed, subjectAltName = every
# name in the hosts file), truststore.jks (password "stubpass"), server.log, server.pid.
set -u
DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
GEN="$DIR/.gen"
PIDFILE="$GEN/server.pid"

certs() {
  if [ -f "$GEN/truststore.jks" ] && [ "$GEN/server.crt" -nt "$DIR/hosts" ]; then return 0; fi
  mkdir -p "$GEN"
  rm -f "$GEN/truststore.jks"
  local san
  san=$(awk '!/^#/ && NF { for (i = 2; i <= NF; i++) printf "%sDNS:%s", (n++ ? "," : ""), $i }' "$DIR/hosts")
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=nightlife backend stub" \
    -addext "subjectAltName=$san,IP:127.0.0.1" \
    -keyout "$GEN/server.key" -out "$GEN/server.crt" 2>>"$GEN/certs.log" &&
  keytool -importcert -noprompt -alias backend-stub -file "$GEN/server.crt" \
    -keystore "$GEN/truststore.jks" -storetype JKS -storepass stubpass >>"$GEN/certs.log" 2>&1 ||
  { echo "could not make the certificate or trust store, see $GEN/certs.log" >&2; exit 1; }
}

answers() {
  curl -sf -o /dev/null --max-time 2 http://127.0.0.1/app/api/v1/sitedata &&
  curl -sf -o /dev/null --max-time 2 --cacert "$GEN/server.crt" \
    --resolve www.nightlife-app.example:443:127.0.0.1 https://www.nightlife-app.example/app/api/v1/sitedata
}

running() {
  [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null
}

stop() {
  if running; then
    local pid
    pid=$(cat "$PIDFILE")
    kill "$pid"
    for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    echo "backend stub stopped (pid $pid)"
  else
    echo "backend stub not running"
  fi
  rm -f "$PIDFILE"
}

case "${1:-}" in
  start)
    certs
    if running; then
      if answers; then echo "backend stub already running (pid $(cat "$PIDFILE"))"; exit 0; fi
      stop  # running but not answering
    fi
    nohup python3 -u "$DIR/server.py" >>"$GEN/server.log" 2>&1 </dev/null &
    echo $! >"$PIDFILE"
    end=$((SECONDS + 15))
    while [ "$SECONDS" -lt "$end" ]; do
      if answers; then echo "backend stub started (pid $(cat "$PIDFILE"))"; exit 0; fi
      running || break
      sleep 0.1
    done
    echo "backend stub did not answer on ports 80 and 443; log: $GEN/server.log" >&2
    tail -n 20 "$GEN/server.log" >&2
    stop >/dev/null
    exit 1
    ;;
  stop)
    stop
    ;;
  *)
    echo "usage: bash $0 start|stop" >&2
    exit 2
    ;;
esac
