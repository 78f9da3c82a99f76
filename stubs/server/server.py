# Replacement of the app's server for running and testing the app on this machine (not the real server).
"""Serves the app's API (POST /api/<method>, form-encoded, JSON answers) from an in-memory state
loaded from data.json. Admin calls for tests: POST /admin/reset, POST /admin/maintenance (on=1|0),
GET /admin/state. Usage: python3 server.py [port]  (default 8765, binds 127.0.0.1)."""
import datetime, json, os, struct, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")
FOLDERS = {"main": 0, "fav": 1, "del": 2}
LOCK = threading.Lock()
state = {}


class ApiError(Exception):
    def __init__(self, errno, text):
        Exception.__init__(self, text)
        self.errno = errno


def reset():
    with open(DATA, encoding="utf-8") as f:
        state.clear()
        state.update(json.load(f))
    state.update(maintenance=False, invites=[], sent=[])


def live():
    return [c for c in state["contacts"] if c["dir"] != "del"]


def contact(login):
    for c in state["contacts"]:
        if c["login"] == login:
            return c
    raise ApiError(2, "Пользователь не найден")


def chat(cid, own=False):
    me = state["user"]["id"]
    for g in state["geochats"]:
        if g["chat_id"] == cid and (not own or g["owner_id"] == me):
            return g
    raise ApiError(13 if own else 3, "Чат не найден" if not own else "Можно приглашать только в свой чат")


def photos(base, u):
    return [{"id": p["id"], "name": p["name"], "url": "%s/photo/@%d.png" % (base, p["id"])} if isinstance(p, dict)
            else {"id": p, "name": "Фото %d" % (i + 1), "url": "%s/photo/@%d.png" % (base, p)}
            for i, p in enumerate(u.get("photos", []))]


def user_json(base, u, own):
    o = {k: v for k, v in u.items() if k not in ("dir", "photos")}
    o["photos"] = photos(base, u)
    i = u.get("ava_idx", 0)
    o["foto"] = o["photos"][i]["url"] if len(o["photos"]) > i else "%s/photo/@%s.png" % (base, u["login"])
    if own:
        b, t = datetime.date.fromisoformat(u["birth"]), datetime.date.today()
        o["age"] = t.year - b.year - ((t.month, t.day) < (b.month, b.day))
        o["counts"] = dict(u.get("counts", {}), newmess=sum(c["newmess"] for c in live()),
                           chatmess=sum(g["unread"] for g in state["geochats"]))
    else:
        o["fid"] = FOLDERS[u["dir"]]
    return o


def num(p, k, default=None):
    v = p.get(k, default)
    try:
        return int(v)
    except (TypeError, ValueError):
        raise ApiError(3, "Неверный параметр: %s" % k)


def text(p, k):
    if not p.get(k):
        raise ApiError(3, "Не задан параметр: %s" % k)
    return p[k]


def api(method, p, base):
    me = state["user"]
    if method == "user":
        return user_json(base, me, True)
    if method == "contacts":
        off, lim = num(p, "offset", 0), num(p, "limit", 10)
        if off < 0 or lim <= 0:
            raise ApiError(3, "Неверные параметры страницы")
        cs = live()
        return {"contacts": [user_json(base, c, False) for c in cs[off:off + lim]], "next": int(off + lim < len(cs))}
    if method == "read":
        contact(text(p, "login"))["newmess"] = 0
        return {}
    if method == "move":
        c, d = contact(text(p, "login")), text(p, "dir")
        if d not in FOLDERS:
            raise ApiError(3, "Неизвестная папка")
        c["dir"] = d
        return {}
    if method == "geochats":
        mode = num(p, "mode", 0)
        if mode not in (0, 1):
            raise ApiError(3, "Неверный режим")
        gs = [dict(g, user_id=me["id"]) for g in state["geochats"] if (g["owner_id"] == me["id"]) == (mode == 1)]
        return {"chats": sorted(gs, key=lambda g: g["dist"]) if mode == 0 else gs}
    if method == "invite_from_geochat":
        cid, uid, inv = num(p, "chat_id"), num(p, "user_id"), num(p, "invite_chat_id")
        chat(cid), chat(inv, True)
        state["invites"].append({"kind": "geochat", "chat_id": cid, "user_id": uid, "invite_chat_id": inv})
        return {}
    if method == "invite_from_messages":
        cid, login = num(p, "chat_id"), text(p, "login")
        chat(cid, True), contact(login)
        state["invites"].append({"kind": "messages", "chat_id": cid, "login": login})
        return {}
    if method == "send":
        c, msg = contact(text(p, "login")), p.get("msg", "")
        if not msg.strip():
            raise ApiError(5, "Пустое сообщение")
        state["sent"].append({"login": c["login"], "msg": msg})
        c["message"] = {"msg": msg, "time": int(time.time()), "type": 0}
        return {"id": len(state["sent"])}
    raise ApiError(3, "Неизвестный метод: %s" % method)


def png(path):
    r, g, b = zlib.crc32(path.encode()).to_bytes(4, "big")[:3]
    w = h = 64
    raw = (b"\x00" + bytes((r, g, b)) * w) * h
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def reply(self, body, ctype="application/json; charset=utf-8", code=200):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        if self.path.startswith("/photo/"):
            return self.reply(png(self.path), "image/png")
        if self.path == "/admin/state":
            with LOCK:
                return self.reply(state)
        self.reply({"errno": 3, "error": "Неизвестный адрес"}, code=404)

    def do_POST(self):
        n = int(self.headers.get("Content-Length") or 0)
        q = parse_qs(self.rfile.read(n).decode("utf-8"), keep_blank_values=True)
        p = {k: v[0] for k, v in q.items()}
        base = "http://" + (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)
        with LOCK:
            if self.path == "/admin/reset":
                reset()
                return self.reply({"errno": 0})
            if self.path == "/admin/maintenance":
                state["maintenance"] = p.get("on") == "1"
                return self.reply({"errno": 0, "maintenance": int(state["maintenance"])})
            if not self.path.startswith("/api/"):
                return self.reply({"errno": 3, "error": "Неизвестный адрес"}, code=404)
            if state["maintenance"]:
                return self.reply({"errno": 1000, "error": "На сервере ведутся технические работы"})
            try:
                out = api(self.path[5:].split("?")[0].strip("/"), p, base)
                out["errno"] = 0
            except ApiError as e:
                out = {"errno": e.errno, "error": str(e)}
        self.reply(out)

    def log_message(self, fmt, *args):
        pass


if __name__ == "__main__":
    reset()
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    print("server on 127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
