#!/usr/bin/env python3
"""Replacement of the app's backend API (.../app/api/v1/...) for local runs and tests.

Serves the data in data.json on 127.0.0.1:80 (http) and :443 (https, certificate from .gen/),
routing by path only. Every API answer is HTTP 200 JSON: {"error": false, ...} or
{"error": true, "message": "..."}. Users and likes live in memory while it runs. Any other GET
(images) gets a small solid-colour PNG. Python 3 standard library only.
"""
import json
import math
import os
import re
import ssl
import struct
import sys
import threading
import traceback
import uuid
import zlib
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
PUBS = {p["id"]: dict(DATA["pub_defaults"], **p) for p in DATA["pubs"]}
EVENTS = {e["id"]: e for e in DATA["events"]}
PACKAGES = {k["id"]: k for e in DATA["events"] for k in e["packages"]}
ARTICLES = {a["id"]: a for a in DATA["articles"]}
USERS = {u["id"]: dict(u, active=True) for u in DATA["users"]}
LIKES = set()  # (user_id, type, item_id), type "pub", "event" or "package"
LOCK = threading.Lock()
RADIUS_KM = 50  # "nearby" pubs and events
DAYS = ["Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"]
PROFILE_KEYS = ["name", "username", "email", "mobile", "birthday", "gender", "current_city",
                "hometown", "about", "social_photo", "social_cover"]


class ApiError(Exception):
    pass


# ---- helpers over the data ----

def km(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = (math.sin((p2 - p1) / 2) ** 2
         + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2)
    return 2 * 6371 * math.asin(math.sqrt(a))


def point(q):
    try:
        return float(q["latitude"]), float(q["longitude"])
    except (KeyError, ValueError):
        raise ApiError("Your location is required")


def words(value):
    return [w.strip().lower() for w in (value or "").split(",") if w.strip()]


def type_names(pub):
    return [n for n, t in DATA["types"].items() if t["keyword"] in pub["types"]]


def minutes(hhmm):
    h, m = map(int, hhmm.split(":"))
    return h * 60 + m


def clock(hhmm):
    """"23:30" -> ("11:30", "PM"); "12:00" -> ("12", "PM")."""
    h, m = divmod(minutes(hhmm), 60)
    return str(h % 12 or 12) + (":%02d" % m if m else ""), "AM" if h < 12 else "PM"


def hours(pub, day):
    span = pub["hours"].get(day, pub["hours"]["default"])
    return span.split("-")


def is_open(pub, now):
    for back in (0, 1):  # today's hours, or yesterday's running past midnight
        start, end = map(minutes, hours(pub, DAYS[(now.weekday() - back) % 7]))
        if end <= start:
            end += 1440
        if start <= now.hour * 60 + now.minute + 1440 * back < end:
            return True
    return False


def liked(uid, kind, item_id):
    return "1" if (uid, kind, item_id) in LIKES else "0"


def pub_row(p, uid, at=None):
    row = {"d_id": p["id"], "d_name": p["name"], "d_fimages": p["gallery"][0],
           "d_location": p["location"], "d_city": p["city"],
           "d_establishment": ", ".join(type_names(p)), "love_status": liked(uid, "pub", p["id"])}
    if at:
        row["d_distance"] = "%.1f" % km(at[0], at[1], p["lat"], p["long"])
    return row


def next_date(weekday, now):
    return (now + timedelta(days=(DAYS.index(weekday) - now.weekday()) % 7)).date()


def event_row(e, uid, at=None, now=None):
    p = PUBS[e["pub"]]
    t, ampm = clock(e["time"])
    return {"EventId": e["id"], "EventName": e["name"], "EventDescription": e["description"],
            "EventImage": e["image"], "EventDate": next_date(e["weekday"], now).strftime("%a, %d %b %Y"),
            "EvenTime": t, "HourType": ampm, "Currency": p["currency"],
            "EntryFeesStag": e["fees"]["stag"], "EntryFeesFemale": e["fees"]["female"],
            "EntryFeesCouple": e["fees"]["couple"], "PubId": p["id"], "PubName": p["name"],
            "PhoneNumber": p["phone"], "PubEmail": p["email"], "Location": p["location"],
            "City": p["city"], "EventAddress": "%s, %s, %s" % (p["address"], p["location"], p["city"]),
            "Facilities": ", ".join(p["facilities"]), "LoveStatus": liked(uid, "event", e["id"]),
            "distance": "%.1f" % km(at[0], at[1], p["lat"], p["long"]) if at else ""}


def user(q, key="id"):
    u = USERS.get(q.get(key, ""))
    if not u or not u["active"]:
        raise ApiError("User not found")
    return u


def email_taken(email, but=None):
    return any(u["email"].lower() == email.lower() and u["id"] != but and u["active"]
               for u in USERS.values())


def new_user(fields):
    uid = str(max(map(int, USERS)) + 1 if USERS else 1)
    USERS[uid] = dict({k: "" for k in PROFILE_KEYS}, id=uid, active=True, **fields)
    return USERS[uid]


# ---- endpoints: each takes the request fields q and the path tail arg, returns the answer ----

def establishments(q, arg):
    return {"types": DATA["types"]}


def pubs(q, arg):
    at, uid = point(q), q.get("user_id", "")
    if uid in USERS:
        USERS[uid]["last_point"] = at  # distances for the user's liked events
    kinds = words(q.get("establishment_type"))
    cuisines = words(q.get("cusines"))
    needs = words(q.get("more_filters"))
    found = []
    for p in PUBS.values():
        names = [n.lower() for n in type_names(p)] + p["types"]
        if (km(at[0], at[1], p["lat"], p["long"]) <= RADIUS_KM
                and (not kinds or set(kinds) & set(names))
                and (not cuisines or set(cuisines) & {c.lower() for c in p["cuisines"]})
                and set(needs) <= {f.lower() for f in p["facilities"]}):
            found.append(p)
    order = {"popular": (lambda p: -p["popularity"]), "rating": (lambda p: -float(p["rating"])),
             "high": (lambda p: -p["cost"]), "low": (lambda p: p["cost"]),
             "new": (lambda p: p["added"])}
    key = order.get(q.get("sort_by"), lambda p: km(at[0], at[1], p["lat"], p["long"]))
    found.sort(key=key, reverse=q.get("sort_by") == "new")
    return {"pubs": [pub_row(p, uid, at) for p in found]}


def setlike(q, arg):
    u, kind, item = user(q, "user_id"), q.get("type", ""), q.get("item_id", "")
    if item not in {"pub": PUBS, "event": EVENTS, "package": PACKAGES}.get(kind, {}):
        raise ApiError("Unknown %s" % (kind or "item"))
    if q.get("status") == "1":
        LIKES.add((u["id"], kind, item))
        return {"message": "Added to your likes"}
    LIKES.discard((u["id"], kind, item))
    return {"message": "Removed from your likes"}


def likes(q, arg):
    u, now = user({"id": arg}), datetime.now()
    mine = sorted(l for l in LIKES if l[0] == u["id"])
    return {"pubs": [pub_row(PUBS[i], u["id"]) for _, k, i in mine if k == "pub"],
            "events": [event_row(EVENTS[i], u["id"], u.get("last_point"), now)
                       for _, k, i in mine if k == "event"]}


def pub(q, arg):
    p = PUBS.get(q.get("pub_id", ""))
    if not p:
        raise ApiError("Pub not found")
    now, uid = datetime.now(), q.get("user_id", "")
    day = DAYS[now.weekday()]
    week = {}
    for d in DAYS:
        (fh, ft), (th, tt) = map(clock, hours(p, d))
        week[d] = {"fromhours": fh, "fromtype": ft, "tohours": th, "totype": tt}
    (fh, ft), (th, tt) = map(clock, hours(p, day))
    (ffh, fft), (fth, ftt) = map(clock, p["food_hours"].split("-"))
    events = sorted((next_date(e["weekday"], now), e["name"]) for e in EVENTS.values()
                    if e["pub"] == p["id"])
    offer = p["offer"] or ["", ""]
    fee = p["entry"]["stag"]
    return {
        "d_id": p["id"], "d_name": p["name"], "d_country": p["country"], "d_city": p["city"],
        "d_location": p["location"], "d_phoneno": p["phone"], "d_email": p["email"],
        "d_address": p["address"], "d_lat": str(p["lat"]), "d_long": str(p["long"]),
        "d_establishment": ", ".join(type_names(p)), "d_cuisines": ", ".join(p["cuisines"]),
        "d_entrystatus": "Paid" if any(v != "0" for v in p["entry"].values()) else "Free",
        "d_currency": p["currency"], "d_entryfee": fee, "d_fees_details": p["fees_details"],
        "d_cards": p["cards"], "d_rating": p["rating"],
        "d_fromhours": fh, "d_hourtype_one": ft, "d_tohours": th, "d_hourtype_two": tt,
        "d_ftime": "%s %s - %s %s" % (fh, ft, th, tt),
        "d_food_fromhours": ffh, "d_food_hourtype_one": fft,
        "d_food_tohours": fth, "d_food_hourtype_two": ftt,
        "d_crowd_allowed": p["crowd"], "d_facilities": ",".join(p["facilities"]),
        "d_minimumage": p["min_age"], "d_description": p["description"],
        "d_trending": p["trending"], "d_offers_headings": offer[0], "d_offers_detail": offer[1],
        "d_events_headings": "Upcoming events" if events else "",
        "d_events_detail": "<br>".join("%s: %s" % (d.strftime("%d %b"), n) for d, n in events),
        "d_policies": p["policies"], "d_prom_disc": p["prom_disc"], "d_careers": p["careers"],
        "d_videos": p["videos"], "d_rdrinks": p["drinks"], "d_rdishes": p["dishes"],
        "d_fimages": p["gallery"][0], "d_gimages": ",".join(p["gallery"]),
        "d_mimages": ",".join(p["food_menu"]), "d_dimages": ",".join(p["drink_menu"]),
        "d_gimages_thumb": thumbs(p["gallery"]), "d_mimages_thumb": thumbs(p["food_menu"]),
        "d_dimages_thumb": thumbs(p["drink_menu"]),
        "d_addeddate": p["added"], "d_nstatus": "1", "d_pstatus": "1", "d_status": "1",
        "d_wtime": json.dumps(week), "d_open_status": "Open Now" if is_open(p, now) else "Closed Now",
        "d_entry": p["entry"], "love_status": liked(uid, "pub", p["id"]),
    }


def thumbs(urls):  # null when there are none, so the app hides that row
    return None if not urls else ",".join(u.rsplit("/", 1)[0] + "/thumb/" + u.rsplit("/", 1)[1] for u in urls)


def events(q, arg):
    now, uid = datetime.now(), q.get("user_id", "")
    if q.get("event_id"):
        e = EVENTS.get(q["event_id"])
        if not e:
            raise ApiError("Event not found")
        return {"events": [event_row(e, uid, None, now)]}
    if q.get("pub_id"):
        found = [e for e in EVENTS.values() if e["pub"] == q["pub_id"]]
        return {"events": [event_row(e, uid, None, now)
                           for e in sorted(found, key=lambda e: next_date(e["weekday"], now))]}
    at = point(q)
    rows = [event_row(e, uid, at, now) for e in EVENTS.values()]
    rows = [r for r in rows if float(r["distance"]) <= RADIUS_KM]
    rows.sort(key=lambda r: (next_date(EVENTS[r["EventId"]]["weekday"], now), float(r["distance"])))
    return {"events": rows}


def packages(q, arg):
    e = EVENTS.get(q.get("event_id", ""))
    if not e:
        raise ApiError("Event not found")
    p, uid = PUBS[e["pub"]], q.get("user_id", "")
    rows = []
    for k in e["packages"]:
        valid, ampm = clock(k["valid"])
        rows.append({"PackageId": k["id"], "PackageName": k["name"],
                     "PackageDescription": k["description"], "Currency": p["currency"],
                     "Location": p["location"], "ActualFees": k["actual"],
                     "DicsountFees": k["discount"], "PersonsAllowed": k["persons"],
                     "ValidTill": valid, "HourType": ampm, "PackageImage": k["image"],
                     "LoveStatus": liked(uid, "package", k["id"])})
    return {"packages": rows}


def filters(q, arg):
    return {"filters": {"sort_by": DATA["sort_by"], "establishment_type": list(DATA["types"]),
                        "cusines": DATA["cuisines"], "more_filters": DATA["facilities"]}}


def cities(q, arg):
    all_cities = sorted({p["city"] for p in PUBS.values()})
    city = q.get("city", "").strip().lower()
    if not city:
        return {"cities": all_cities}
    places = sorted({p["location"] for p in PUBS.values() if p["city"].lower() == city})
    if not places:
        raise ApiError("City not found")
    return {"cities": places}


def search_pubs(q, arg):
    city, place = q.get("city", "").strip().lower(), q.get("location", "").strip().lower()
    found = [p for p in PUBS.values() if p["city"].lower() == city
             and (not place or p["location"].lower() == place)]
    return {"pubs": [pub_row(p, q.get("user_id", "")) for p in sorted(found, key=lambda p: p["name"])]}


def articles(q, arg):
    return {"articles": [{"r_id": a["id"], "r_title": a["title"], "r_date": a["date"],
                          "r_image": a["image"]}
                         for a in sorted(ARTICLES.values(), key=lambda a: a["date"], reverse=True)]}


def article(q, arg):
    a = ARTICLES.get(arg)
    if not a:
        raise ApiError("Article not found")
    return {"article": [{"r_id": a["id"], "r_title": a["title"], "r_date": a["date"],
                         "r_image": a["image"], "r_descripiton": a["body"]}]}


def sitedata(q, arg):
    return dict(DATA["site"])


def register(q, arg):
    email, password = q.get("email", "").strip(), q.get("password", "")
    if "@" not in email or not password:
        raise ApiError("E-mail and password are required")
    if email_taken(email):
        raise ApiError("This e-mail is already registered")
    new_user(dict({k: q[k].strip() for k in PROFILE_KEYS if k in q},
                  email=email, password=password, birthday=q.get("dob", "")))
    return {"message": "Registration successful, please log in"}


def login(q, arg):
    email, password = q.get("email", "").strip().lower(), q.get("password", "")
    for u in USERS.values():
        if u["active"] and u["email"].lower() == email and u.get("password") == password != "":
            u["api_key"] = uuid.uuid4().hex
            return {"apiKey": u["api_key"], "name": u["name"], "email": u["email"], "id": u["id"]}
    raise ApiError("Invalid e-mail or password")


def social_login(q, arg):
    social_id = q.get("socialid", "").strip()
    if not social_id:
        raise ApiError("Social id is required")
    fields = {k: q[k].strip() for k in PROFILE_KEYS if q.get(k, "").strip()}
    fields.update({k: v for k, v in (("email", q.get("email_social", "").strip()),
                                     ("birthday", q.get("dob", "")), ("social_photo", q.get("picture", "")),
                                     ("social_cover", q.get("cover", "")),
                                     ("social_name", q.get("social_name", ""))) if v})
    u = next((u for u in USERS.values() if u["active"] and (u.get("socialid") == social_id or
              (fields.get("email") and u["email"].lower() == fields["email"].lower()))), None)
    if u:
        u.update(fields, socialid=social_id)
    else:
        u = new_user(dict(fields, socialid=social_id))
    return {"id": u["id"], "message": "Login successful"}


def social_login_check(q, arg):
    social_id = q.get("socialid", "").strip()
    for u in USERS.values():
        if u["active"] and social_id and u.get("socialid") == social_id:
            return {"id": u["id"], "name": u["name"], "email": u["email"]}
    raise ApiError("No account for this social login")


def forgot_password(q, arg):
    email = q.get("email", "").strip()
    if not email or not email_taken(email):
        raise ApiError("No account found for this e-mail")
    return {"message": "Password reset instructions have been sent to " + email}


def change_password(q, arg):
    u = user(q)
    if u.get("password") != q.get("current_password"):
        raise ApiError("Current password is incorrect")
    if not q.get("changed_password"):
        raise ApiError("New password is required")
    u["password"] = q["changed_password"]
    return {"message": "Password changed"}


def deactivate(q, arg):
    user(q)["active"] = False
    return {"message": "Your account has been deactivated"}


def logout(q, arg):
    u = USERS.get(q.get("id", ""))
    if u:
        u.pop("api_key", None)
    return {"message": "Logged out successfully"}


def profile(q, arg):
    u = user({"id": arg})
    return {"profile": [{k: u.get(k, "") for k in PROFILE_KEYS}]}


def update_profile(q, arg):
    u = user(q)
    email = q.get("email", u["email"]).strip()
    if "@" not in email:
        raise ApiError("A valid e-mail is required")
    if email_taken(email, but=u["id"]):
        raise ApiError("This e-mail is already registered")
    u.update({k: q[k].strip() for k in PROFILE_KEYS if k in q and not k.startswith("social_")})
    return {"message": "Profile updated"}


API = {f.__name__: f for f in [
    establishments, pubs, setlike, likes, pub, events, packages, filters, cities, search_pubs,
    articles, article, sitedata, register, login, social_login, social_login_check,
    forgot_password, change_password, deactivate, logout, profile, update_profile]}


# ---- HTTP ----

def png(rgb, size=64):
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    rows = b"".join(b"\0" + bytes(rgb) * size for _ in range(size))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"  # answers "Expect: 100-continue" at once
    timeout = 60

    def do_GET(self):
        self.serve()

    def do_POST(self):
        self.serve()

    def serve(self):
        url = urlsplit(self.path)
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8", "replace")
        route = re.match(r"/app/api/v1/([a-z_]+)(?:/([^/]*))?/?$", url.path)
        if not route and self.command == "GET" and not url.path.startswith("/app/api/"):
            rgb = zlib.crc32(url.path.encode()).to_bytes(4, "big")[:3]
            return self.send(png(rgb), "image/png")
        q = {k: v[0] for k, v in parse_qs(url.query + "&" + body, keep_blank_values=True).items()}
        name, arg = route.groups() if route else ("", "")
        try:
            if name not in API:
                raise ApiError("Unknown request " + url.path)
            with LOCK:
                answer = dict(error=False, **API[name](q, arg or ""))
        except ApiError as e:
            answer = {"error": True, "message": str(e)}
        except Exception as e:
            traceback.print_exc()
            answer = {"error": True, "message": "Server error: %s" % e}
        self.send(json.dumps(answer).encode(), "application/json; charset=utf-8")

    def send(self, data, kind):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    gen = os.path.join(HERE, ".gen")
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(gen, "server.crt"), os.path.join(gen, "server.key"))
    plain = ThreadingHTTPServer(("127.0.0.1", 80), Handler)
    secure = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
    secure.socket = context.wrap_socket(secure.socket, server_side=True,
                                        do_handshake_on_connect=False)
    threading.Thread(target=secure.serve_forever, daemon=True).start()
    print("serving on http://127.0.0.1:80 and https://127.0.0.1:443", flush=True)
    plain.serve_forever()


if __name__ == "__main__":
    sys.exit(main())
