// Stand-in, on this machine, for the servers the BrireTix app talks to: its REST API (/api/...,
// called through BrireTixHttpApi), the passport of the com.garviria.pass login library
// (/passport/...), its web pages (/web/...), files (/static/...), the chat socket.io 1.x server
// (same port) and the push MQTT broker. State is in memory, seeded from catalogue.json.
// Routes under /test/ are for tests only: credit a balance, register a prepaid code, confirm an
// order, read a recorded SMS code, the captcha drawn, a user's online seconds or a room's reports,
// sign in as any user (an anchor, who has no passport). Run: node server.js (PORT,
// MQTT_PORT: 18080, 18830).
'use strict';
const http = require('http'), net = require('net'), crypto = require('crypto'), qs = require('querystring');
const Busboy = require('busboy'), AdmZip = require('adm-zip'), { PNG } = require('pngjs');
const C = require('./catalogue.json'), push = require('./push');
const PORT = process.env.PORT || 18080, MQTT_PORT = process.env.MQTT_PORT || 18830;
const DAY = 864e5, SECRET = crypto.randomBytes(16), now = () => Date.now(), rnd = n => crypto.randomBytes(n).toString('hex');
const users = new Map(), tokens = new Map(), sids = new Map();
const S = { sms: {}, auth: {}, feeds: [], notes: [], gifts: [], codes: {}, orders: {}, spends: [], captcha: {}, visitors: {}, kicked: {}, admins: {}, muted: {}, files: {}, stats: [], feedback: [], reports: [] };
let uidSeq = 100000001, seq = 1;
let chat;

function addUser(o) {
  const u = Object.assign({ uid: uidSeq++, name: '', pnum: '', email: '', pwd: '', icon: '', news: '', gender: '1', address: '', balance: 0, cards: 0, stock: {}, vip: 0, cars: {}, carOn: '', spent: 0, earned: 0, likes: 0, online: 0, roomId: 0, roomImg: '', live: false,
    follows: new Set(), fans: new Set(), remind: new Set(), days: new Set(), signs: new Set(), claimed: {}, done: {}, records: [] }, o);
  users.set(u.uid, u);
  return u;
}
C.anchors.forEach((a, i) => addUser(Object.assign({}, a, { roomId: 1001 + i })));

// ---- helpers
const today = () => new Date().toISOString().slice(0, 10);
const set = (m, k) => m[k] = m[k] || new Set();
const E = (n, m) => ({ message: { errNum: n, errMessage: m || 'error ' + n, status: n, errorCode: n }, errNum: n, errMessage: m || 'error ' + n, result: n, msg: m });
const OK = () => ({ message: { errNum: 0, errMessage: '', status: 0, errorCode: 0 }, errNum: 0, errMessage: '' });
const P = (n, x) => Object.assign({ message: { status: n ? 1 : 0, errorCode: n } }, x);
const auth = f => (q, c) => c.me ? f(q, c, c.me) : E(500, 'not logged in');
const abs = (c, p) => 'http://' + c.host + p, img = (c, k) => abs(c, '/static/img/' + k + '.png');
const icon = (u, c) => u.icon ? abs(c, u.icon) : img(c, 'u' + u.uid);
const roomImg = (u, c) => u.roomImg ? abs(c, u.roomImg) : img(c, 'r' + u.roomId);
const lv = x => Math.min(9, Math.floor(Math.log10(x + 1)) + 1), pc = x => x / 10 ** lv(x);
const lvIcon = (k, x) => `/static/img/lv-${k}${lv(x)}.png`;
const banned = u => u.roomId ? (u.banned ? '5' : '0') : '1';
const badges = (u, c) => u.vip > now() ? [img(c, 'vip')] : [];
const page = (l, s, n) => l.slice(+s || 0, (+s || 0) + (+n || 20));
const anchors = () => [...users.values()].filter(u => u.roomId);
const owner = id => anchors().find(u => u.roomId === +id);
const findBy = (k, v) => v ? [...users.values()].find(u => u[k] === v) : null;
const viewers = u => set(S.visitors, u.roomId).size;
const ranked = l => l.sort((a, b) => b.live - a.live || viewers(b) - viewers(a) || b.likes - a.likes);
const token = (r, uid) => crypto.createHmac('sha1', SECRET).update(r + ':' + uid).digest('hex').slice(0, 16);
const roomSpent = (uid, r) => S.gifts.reduce((s, g) => s + (g.from === uid && g.room === +r ? g.gold : 0), 0);
const carById = id => C.cars.find(k => k.ID === id);
const daysLeft = t => Math.ceil((t - now()) / DAY);
const discount = (p, n) => +p === +n ? '0' : String(Math.round(100 * n / p));
const pay = (u, n) => u.balance >= n && (u.balance -= n, u.spent += n, S.spends.push({ from: u.uid, gold: n, t: now() }), true);
const esc = s => String(s || '').replace(/[&<>"']/g, ch => '&#' + ch.charCodeAt(0) + ';');

function who(q, cookie) {
  const id = tokens.get(q.BDUSS || q.bduss || cookie), u = id && (!q.uid || +q.uid === id) ? users.get(id) : null;
  if (u) u.days.add(today());
  return u;
}
function login(u) { const b = rnd(16); tokens.set(b, u.uid); u.days.add(today()); return b; }
function sid(c, k) {
  let s = c.q[k]; const id = c.me ? c.me.uid : 0;
  if (!s || sids.get(s) !== id) sids.set(s = rnd(8), id);
  return s;
}
function record(u, gold, method, status, orderId) {
  const r = { RechargeRCID: String(seq++), UserID: String(u.uid), Value: String(gold), Description: `${gold} gold via ${method}`, TimeStamp: new Date().toISOString().replace('T', ' ').slice(0, 19), OrderStatus: status, orderID: orderId || '', Method: method, ReCode: '' };
  u.records.unshift(r);
  return r;
}
const credit = (u, gold, method) => { u.balance += gold; record(u, gold, method, '1'); };

const uinfo = (u, me, c) => ({ UserID: String(u.uid), NickName: u.name, Email: u.email, UserIcon: icon(u, c), News: u.news, RoomID: String(u.roomId), WealthLevelIcon: lvIcon('w', u.spent), IncomeLevelIcon: lvIcon('i', u.earned),
  Balance: String(me === u ? u.balance : 0), Address: u.address, gender: u.gender, isMe: me === u, IsBanned: banned(u), fans: u.fans.size, follows: u.follows.size, isFollow: !!me && me.follows.has(u.uid),
  isRemind: me && me.remind.has(u.uid) ? 1 : 0, isLive: u.live, wealthPrecentage: pc(u.spent), incomePrecentage: pc(u.earned) });
const anchor = (u, c) => ({ roomImg: roomImg(u, c), nickName: u.name, likeNum: String(u.likes), roomId: String(u.roomId), uid: String(u.uid), isLive: u.live, streamType: 'android' });
const gift = (g, c) => ({ ID: g.ID, MobileLogo: img(c, 'gift' + g.ID), Price: g.Price, NowPrice: g.NowPrice, Name: g.Name, Discount: discount(g.Price, g.NowPrice) });
const cars = (u, c) => Object.keys(u.cars).filter(id => u.cars[id] > now()).map(id => ({ CarId: id, ExpiresTime: daysLeft(u.cars[id]), IsEnable: u.carOn === id ? '1' : '0', MobileLogo: img(c, 'car' + id), Name: carById(id).Name }));
const passUser = (u, c, b, isNew) => ({ userInfo: { bduss: b, uid: u.uid, displayname: u.name, newRegister: !!isNew, briretix: uinfo(u, u, c) } });
const stock = u => C.fly.map(f => ({ GoodsId: f.ID, Times: u ? u.stock[f.ID] || 0 : 0 }));

function ago(t) {
  let s = Math.floor((now() - t) / 1000);
  for (const [n, k] of [[60, '000'], [60, '001'], [24, '002'], [30, '003'], [12, '004'], [Infinity, '005']]) {
    if (s < n) return { timeUnit: k, value: String(s) };
    s = Math.floor(s / n);
  }
}
const feedOf = q => S.feeds.find(f => String(f.id) === q.feedId);
function feed(f, c) {
  const a = users.get(f.author);
  return { feedId: String(f.id), authorId: String(f.author), hasLike: c.me && f.likes.has(c.me.uid) ? 1 : 0, location: f.location, user: { NickName: a.name, UserIcon: icon(a, c) }, time: ago(f.t),
    stat: { comment_num: String(f.comments.length), like_num: String(f.likes.size) }, content: { text: f.text, imageList: f.images.map(p => ({ small: abs(c, p), big: abs(c, p) })) } };
}
function comment(m, c) {
  const a = users.get(m.from), b = users.get(m.to), i = icon(a, c);
  return { feedId: String(m.feed.id), commentId: String(m.id), fromUserId: String(m.from), toUserId: String(m.to), time: ago(m.t), user: { UserIcon: i, UserIcon_45: i, UserIcon_152: i }, content: m.text, toNickName: b.name, fromNickName: a.name };
}
function comments(f, c, t, n, p) {
  const l = f.comments.filter(m => m.t <= t).reverse(), k = n * (p + 1);
  return { commentList: l.slice(0, k).reverse().map(m => comment(m, c)), isMore: l.length > k ? '1' : '0', requestTime: String(t) };
}
const note = (type, to, from, f, text) => S.notes.push({ id: seq++, type, to, from: from.uid, feed: f, text, t: now(), read: false });
function notify(n, c) {
  const u = users.get(n.from), i = n.feed.images[0];
  return { type: n.type, messageId: String(n.id), time: n.t, fromUserId: String(n.from), toUserId: String(n.to), fromNickName: u.name, feedId: String(n.feed.id), title: n.feed.text, image: i ? abs(c, i) : '',
    comment: n.text, IsSign: '0', isRead: n.read ? 1 : 0, RommID: String(u.roomId), UserIcon: icon(u, c), postTime: ago(n.t) };
}

// ---- tasks and rewards
function loginTasks(me) {
  return Object.keys(C.loginRewards).map(id => {
    const r = C.loginRewards[id], key = id === '1000' ? id + today() : id;
    return { id: +id, r, key, status: me.days.size < r.days ? 0 : me.claimed[key] ? 2 : 1 };
  });
}
const tasks = me => C.newcomer.map(t => Object.assign({}, t, { status: !me.done[t.task] ? 0 : me.claimed[t.task] ? 2 : 1, loginDays: me.days.size }))
  .concat(loginTasks(me).filter(x => x.id !== 1000).map(x => ({ task: String(x.id), title: `Log in on ${x.r.days} days`, typeId: x.r.typeId, rewardNum: x.r.rewardNum, status: x.status, loginDays: me.days.size })));
function claim(me, x, key) {
  if (!x || x.status !== 1) return E(x && x.status === 2 ? 1702 : 1701, x && x.status === 2 ? 'reward already taken' : 'task not finished');
  const r = x.r || x, id = r.typeId === 4 ? 152 : 153;
  me.claimed[key] = 1;
  if (r.typeId === 0) me.cards += r.rewardNum; else if (r.typeId === 1) me.balance += r.rewardNum; else me.stock[id] = (me.stock[id] || 0) + r.rewardNum;
  return {};
}

// ---- images, files
function png(w, h, px) {
  const p = new PNG({ width: w, height: h });
  for (let y = 0; y < h; y++) for (let x = 0; x < w; x++) p.data.set(px(x, y), (y * w + x) * 4);
  return PNG.sync.write(p);
}
const placeholder = k => { const [r, g, b] = crypto.createHash('md5').update(k).digest(); return png(64, 64, (x, y) => (x + y) % 16 < 2 ? [255, 255, 255, 255] : [r, g, b, 255]); };
const FONT = [31599, 11415, 29671, 29647, 23497, 31183, 31215, 29257, 31727, 31695];
const captchaPng = s => png(102, 42, (x, y) => {
  const i = (x - 6) / 24 | 0, cx = (x - 6) % 24 / 6 | 0, cy = (y - 6) / 6 | 0;
  return x >= 6 && i < s.length && cx < 3 && cy >= 0 && cy < 5 && FONT[s[i]] >> (14 - cy * 3 - cx) & 1 ? [40, 40, 90, 255] : [230, 230, 240, 255];
});
function send(res, code, body, type) { res.writeHead(code, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(body) }); res.end(body); }
const html = (c, t, b) => send(c.res, 200, `<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>${t}</title></head><body><h2>${t}</h2>${b}</body></html>`, 'text/html; charset=utf-8');
function ranged(c, buf) {
  const m = /bytes=(\d+)-(\d*)/.exec(c.req.headers.range || ''), n = buf.length;
  if (!m) return send(c.res, 200, buf, 'application/octet-stream');
  const a = +m[1], b = m[2] ? Math.min(+m[2], n - 1) : n - 1;
  if (a >= n || a > b) { c.res.writeHead(416, { 'Content-Range': `bytes */${n}` }); return c.res.end(); }
  c.res.writeHead(206, { 'Content-Type': 'application/octet-stream', 'Content-Length': b - a + 1, 'Content-Range': `bytes ${a}-${b}/${n}`, 'Accept-Ranges': 'bytes' });
  c.res.end(buf.subarray(a, b + 1));
}
function store(f) { const id = seq++; S.files[id] = f; return `/static/u/${id}.jpg`; }

// ---- passport
const validPnum = p => /^\+?\d{6,15}$/.test(p || '');
function vstep(q, reg) {
  if (!validPnum(q.pnum)) return P(3);
  const u = findBy('pnum', q.pnum), s = S.sms[q.pnum];
  if (reg && u) return P(9);
  if (!reg && !u) return P(57);
  if (!s || now() - s.t > 10 * 60e3) return P(16);
  if (s.code !== q.vcode) return P(17);
  delete S.sms[q.pnum];
  S.auth[q.pnum] = { code: rnd(8), t: now(), reg };
  return P(0, { authInfo: { authCode: S.auth[q.pnum].code, pnum: q.pnum } });
}
const authOk = (q, reg) => { const a = S.auth[q.pnum]; return a && a.code === q.authcode && a.reg === reg && now() - a.t < 30 * 60e3; };
function pwLogin(c, u, unknown, pwd) {
  if (typeof u === 'number') return P(u);
  if (!u) return P(unknown);
  return u.pwd && u.pwd === pwd ? P(0, passUser(u, c, login(u))) : P(32);
}
function nickErr(n, me) {
  if (!n || n.length > 17) return E(1101, 'nickname must be 1 to 17 characters');
  if ([...users.values()].some(u => u !== me && u.name.toLowerCase() === n.toLowerCase())) return E(1102, 'nickname already taken');
}
function manage(me, roomId, userId, type, op) {
  const a = owner(roomId), u = users.get(+userId), k = { 1: 'admins', 2: 'muted', 3: 'kicked' }[type];
  if (!a || !u || !k) return E(53, 'bad parameters');
  if (u === a || me !== a && (k === 'admins' || !set(S.admins, a.roomId).has(me.uid))) return E(1202, 'not allowed');
  if (op === '0') set(S[k], a.roomId).delete(u.uid);
  else { set(S[k], a.roomId).add(u.uid); if (k === 'kicked') set(S.visitors, a.roomId).delete(u.uid); }
  if (k === 'admins' || k === 'kicked' && op !== '0') chat.toRoom(a.roomId, { type: k === 'kicked' ? 11 : op === '0' ? 5 : 4, body: { anchorId: a.uid, userId: u.uid, userName: u.name } });
  return {};
}
function people(q, c, k, name) {
  const u = users.get(+q.userId), p = Math.max(1, +q.page || 1);
  return u ? { data: { [name]: [...u[k]].slice(p * 20 - 20, p * 20).map(id => uinfo(users.get(id), c.me, c)) } } : E(1001, 'no such user');
}
function rank(q, c, lvl, room) {
  const since = now() - ({ day: DAY, week: 7 * DAY, month: 30 * DAY }[q.duration] || Infinity), m = new Map(), k = lvl ? 'to' : 'from';
  (lvl || room ? S.gifts : S.spends).filter(g => g.t >= since && (!room || g.room === +room)).forEach(g => m.set(g[k], (m.get(g[k]) || 0) + g.gold));
  const l = (lvl ? anchors().map(u => u.uid) : [...m.keys()]).map(id => users.get(id)).sort((a, b) => (m.get(b.uid) || 0) - (m.get(a.uid) || 0));
  return { data: l.slice(0, +q.number || 20).map(u => ({ UserID: String(u.uid), name: u.name, likeNum: String(m.get(u.uid) || 0), roomid: String(u.roomId), levelicon: lvl ? lvIcon('i', u.earned) : lvIcon('w', u.spent),
    isonline: u.live ? 1 : 0, targetUrl: '', imgUrl: icon(u, c) })) };
}

// ---- routes: path -> handler(q, c); c.me is the caller (uid + bduss) or null
const R = {
  '/passport/sendMsg': q => {
    if (!validPnum(q.pnum)) return P(3);
    const s = S.sms[q.pnum], n = s && s.day === today() ? s.n + 1 : 1;
    if (n > 20) return P(38);
    S.sms[q.pnum] = { code: String(crypto.randomInt(100000, 1000000)), t: now(), day: today(), n };
    console.log(`SMS to ${q.pnum}: ${S.sms[q.pnum].code}`);
    return P(0);
  },
  '/passport/phoneReg': q => vstep(q, true),
  '/passport/phoneFindPwd': q => vstep(q, false),
  '/passport/completePhoneReg': (q, c) => {
    if (!authOk(q, true)) return P(50);
    if (q.passwd !== q.passwdagain) return P(46);
    if (findBy('pnum', q.pnum)) return P(9);
    delete S.auth[q.pnum];
    const u = addUser({ pnum: q.pnum, pwd: q.passwd, name: q.displayname || 'user' + q.pnum.slice(-4), gender: q.sex === '2' ? '2' : '1' });
    return P(0, passUser(u, c, login(u), true));
  },
  '/passport/completePhoneFindPwd': q => {
    const u = findBy('pnum', q.pnum);
    if (!authOk(q, false)) return P(50);
    if (q.passwd !== q.passwdagain) return P(46);
    delete S.auth[q.pnum];
    u.pwd = q.passwd;
    return P(0);
  },
  '/passport/phoneLogin': (q, c) => pwLogin(c, validPnum(q.pnum) ? findBy('pnum', q.pnum) : 3, 11, q.passwd),
  '/passport/emailLogin': (q, c) => pwLogin(c, /^[^@\s]+@[^@\s]+$/.test(q.email || '') ? findBy('email', q.email) : 8, 4, q.passwd),
  '/passport/logout': q => P(tokens.delete(q.bduss) ? 0 : 31),
  '/passport/updatePassByBdUss': q => {
    const u = users.get(tokens.get(q.bduss));
    if (!u) return P(31);
    if (u.pwd !== q.passwd) return P(42);
    if (q.newpasswd !== q.newpasswdagain) return P(46);
    u.pwd = q.newpasswd;
    return P(0);
  },

  '/api/login/social': (q, c) => {
    if (!q.osid || !/^(facebook|twitter)$/.test(q.type) || !q.accessToken) return E(53, 'bad parameters');
    let info = {};
    try { info = JSON.parse(q.uinfo); } catch (e) { }
    const key = q.type + ':' + q.osid, u = findBy('social', key) || addUser({ social: key, name: info.uName || q.type + q.osid.slice(-4), email: info.Email || '' });
    return Object.assign(P(0), passUser(u, c, login(u)));
  },
  '/api/user/info': (q, c) => {
    const u = users.get(+q.userId);
    return u ? { data: { bduss: c.me ? q.bduss || c.cookie : '', userInfo: uinfo(u, c.me, c), carInfo: cars(u, c) } } : E(1001, 'no such user');
  },
  '/api/user/set': auth((q, c, me) => {
    const n = (q.name || '').trim();
    if (n && n !== me.name) { const e = nickErr(n, me); if (e) return e; me.name = n; }
    if (q.sex) { if (!/^[12]$/.test(q.sex)) return E(53, 'bad gender'); me.gender = q.sex; }
    if (q.news != null) me.news = q.news.slice(0, 1000);
    if (me.name && me.news) me.done['2001'] = 1;
    return {};
  }),
  '/api/user/checkNick': (q, c) => nickErr((q.nickName || '').trim(), c.me) || {},
  '/api/user/icon': auth((q, c, me) => {
    if (!c.files.file) return E(53, 'no image');
    const p = store(c.files.file);
    if (q.type === 'room') me.roomImg = p; else me.icon = p;
    return { data: abs(c, p) };
  }),
  '/api/user/card': (q, c) => {
    const u = users.get(+q.userId);
    return u ? { data: { userID: u.uid, wealthLevelIconMobile: lvIcon('w', u.spent), incomeLevelIconMobile: lvIcon('i', u.earned), nickName: encodeURIComponent(u.name), userIcon: icon(u, c), badgeImg: badges(u, c),
      userCost: roomSpent(u.uid, q.roomId), userFollowsCount: u.follows.size, isFollowed: !!c.me && c.me.follows.has(u.uid), userFansCount: u.fans.size } } : E(1001, 'no such user');
  },
  '/api/user/car': auth((q, c, me) => { if (!(me.cars[q.carId] > now())) return E(1501, 'car not owned'); me.carOn = q.carId; return {}; }),
  '/api/user/online': auth((q, c, me) => { me.online += Math.max(0, +q.seconds || 0); return {}; }),
  '/api/follow': auth((q, c, me) => {
    const u = users.get(+q.userId), has = u && me.follows.has(u.uid);
    if (!u || u === me) return E(1001, 'no such user');
    if (q.op === '1') {
      if (!has) return E(520, 'not following');
      me.follows.delete(u.uid); u.fans.delete(me.uid);
    } else {
      if (has) return E(522, 'already following');
      me.follows.add(u.uid); u.fans.add(me.uid);
      if (u.roomId) me.done['2002'] = 1;
      push.follow(me, u);
    }
    return {};
  }),
  '/api/follow/list': (q, c) => people(q, c, 'follows', 'followsList'),
  '/api/follow/fans': (q, c) => people(q, c, 'fans', 'fansList'),
  '/api/anchor/notify': auth((q, c, me) => {
    const u = users.get(+q.userId);
    if (!u || !u.roomId) return E(1001, 'no such anchor');
    if (q.mode === 'close') me.remind.delete(u.uid); else me.remind.add(u.uid);
    return {};
  }),

  '/api/live/home': (q, c) => {
    const all = ranked(anchors()), me = c.me, a = u => anchor(u, c);
    return { data: { topList: C.banners.map((b, i) => ({ imgSrc: img(c, 'banner' + i), imgUrl: b.url ? abs(c, b.url) : '', imgTitle: b.title, roomId: String(b.url ? 0 : 1001 + b.room), type: b.url ? '1' : '2' })),
      followList: all.filter(u => u.live && me && me.follows.has(u.uid)).map(a), recommendList: all.filter(u => !u.ugc).slice(0, 6).map(a), ugcList: all.filter(u => u.ugc).slice(0, 6).map(a),
      anchorCategoryList: C.categories.map(k => ({ cid: k.cid, cName: k.name, content: all.filter(u => u.cid === k.cid).slice(0, 4).map(a) })) } };
  },
  '/api/live/recommend': (q, c) => ({ result: { list: page(ranked(anchors()).filter(u => !!u.ugc === (q.type === '1')), q.start, q.count).map(u => anchor(u, c)) } }),
  '/api/live/category': (q, c) => ({ result: { list: [{ content: page(ranked(anchors()).filter(u => u.cid === q.cid), q.start, q.count).map(u => anchor(u, c)) }] } }),
  '/api/live/shortlink': (q, c) => {
    const u = ranked(anchors())[0];
    return { data: { recommend: { targetUrl: '', imgUrl: roomImg(u, c), likeNum: String(u.likes), description: u.news, isLive: u.live, age: 0, address: '', name: u.name, liveTime: '', roomId: u.roomId } } };
  },
  '/api/live/authority': auth((q, c, me) => ({ data: { openStatus: banned(me) === '0' } })),
  '/api/room/enter': (q, c) => {
    const a = owner(q.roomId), me = c.me;
    if (!a) return E(1201, 'no such room');
    const r = a.roomId, v = set(S.visitors, r), h = c.host.split(':')[0];
    if (a.banned || me && set(S.muted, r).has(me.uid)) return E(503, 'this room is closed');
    if (me && set(S.kicked, r).has(me.uid)) return E(500, 'you were kicked out of this room');
    if (me && !v.has(me.uid) && v.size >= (a.capacity || C.roomCapacity)) return E(501, 'the room is full');
    if (me) v.add(me.uid);
    const car = me && me.cars[me.carOn] > now() && carById(me.carOn), run = S.gifts.filter(g => g.gold >= 500).pop();
    return { data: { OwnLucky: String(me ? me.cards : 0), userCar: car ? { smallLogo: img(c, 'car' + car.ID), Name: car.Name } : undefined,
      recommendRoom: a.live ? [] : ranked(anchors()).filter(u => u.live && u !== a).slice(0, 4).map(u => ({ NickName: u.name, RoomImg: roomImg(u, c), RoomID: u.roomId, UserID: u.uid })),
      logined_info: { balance: String(me ? me.balance : 0) }, adminedList: [...set(S.admins, r)].map(String), giftNum: C.giftNum,
      goodInfo: { goodList: C.gifts.map(g => gift(g, c)), goodCategory: C.giftCategories },
      runWayInfo: run && { userName: users.get(run.from).name, toUserName: users.get(run.to).name, goodName: run.gift.Name, goodNum: run.num, smallIcon: img(c, 'gift' + run.gift.ID), roomId: String(run.room) },
      room_info: { anchor_info: { NickName: a.name, VideoUrl: '', UserID: String(a.uid), Announcement: a.news, RoomImg: roomImg(a, c), RoomID: String(r), UserIcon: icon(a, c), UserIcon_152: icon(a, c),
        IncomeLevelIcon: lvIcon('i', a.earned), WealthLevelIcon: lvIcon('w', a.spent) }, isMe: me === a ? 1 : 0, token: me ? token(r, me.uid) : '', isfollow: me && me.follows.has(a.uid) ? 1 : 0,
        isRemind: me && me.remind.has(a.uid) ? 1 : 0, isline: a.live ? 1 : 0, streamType: 'android', streamExtra: { isvertical: '1' }, liveStreamUri: a.live ? { hls: `http://${c.host}/live/${r}.m3u8`, rtmp: `rtmp://${h}/live` } : { hls: '', rtmp: '' } },
      room_group: { GroupName: (C.categories.find(k => k.cid === a.cid) || {}).name, GroupID: a.cid }, scrUploadUrl: abs(c, '/api/room/snapshot'), onlineNum: v.size,
      isVip: me && me.vip > now() ? 1 : 0, badgeImg: me ? badges(me, c) : [] } };
  },
  '/api/room/me': auth((q, c, me) => {
    const a = owner(q.roomId);
    return a ? { data: { userId: String(me.uid), userIcon: icon(me, c), nickName: me.name, balance: String(me.balance), loveCardNum: me.cards, isFollowed: +me.follows.has(a.uid), isRemind: +me.remind.has(a.uid), isVip: +(me.vip > now()) } } : E(1201, 'no such room');
  }),
  '/api/room/visitors': (q, c) => {
    const a = owner(q.roomId);
    if (!a) return E(1201, 'no such room');
    const l = [...set(S.visitors, a.roomId)].map(id => users.get(id)).sort((x, y) => roomSpent(y.uid, a.roomId) - roomSpent(x.uid, a.roomId));
    return { count: l.length, data: page(l, q.offset, q.count).map(u => ({ UserID: u.uid, WealthLevelIcon: lvIcon('w', u.spent), UserIcon: icon(u, c), BadgeImg: badges(u, c), TotalConsumption: roomSpent(u.uid, a.roomId),
      userFollowsCount: u.follows.size, userFansCount: u.fans.size })) };
  },
  '/api/room/kick': auth((q, c, me) => manage(me, q.roomId, q.userId, '3', '1')),
  '/api/room/admin': auth((q, c, me) => manage(me, q.roomId, q.userId, q.type, q.op)),
  '/api/room/report': auth((q, c, me) => {
    if (!owner(q.roomId) || !/^[1-4]$/.test(q.type)) return E(53, 'bad parameters');
    S.reports.push({ from: me.uid, anchor: +q.anchorId, room: +q.roomId, type: +q.type, t: now() });
    return {};
  }),
  '/api/room/snapshot': auth((q, c, me) => {
    if (me.roomId !== +q.rid || q.token !== token(me.roomId, me.uid) || !c.files.file) return E(1202, 'not allowed');
    me.roomImg = store(c.files.file);
    return {};
  }),

  '/api/gift/list': (q, c) => ({ result: C.gifts.map(g => gift(g, c)) }),
  '/api/gift/send': auth((q, c, me) => {
    const a = owner(q.roomId), g = C.gifts.find(x => x.ID === +q.giftId), n = +q.num;
    if (!a || a.uid !== +q.userId || !g || !(n >= 1 && n % 1 === 0)) return E(53, 'bad parameters');
    if (!pay(me, g.NowPrice * n)) return E(555, 'balance too low');
    a.earned += g.NowPrice * n;
    S.gifts.push({ from: me.uid, to: a.uid, room: a.roomId, gold: g.NowPrice * n, gift: g, num: n, t: now() });
    chat.toRoom(a.roomId, { type: 3, body: { goodNum: n, goodId: g.ID, goodName: g.Name, userId: me.uid, userName: me.name, icon: img(c, 'gift' + g.ID), smallIcon: img(c, 'gift' + g.ID), toUserName: a.name, toUserId: a.uid,
      roomId: String(a.roomId), showRunWay: g.NowPrice * n >= 500, MobileFlashSrc: '', isVipAndIcon: badges(me, c)[0] || '', isToVipAndIcon: badges(a, c)[0] || '', userIcon: icon(me, c), mobileLogo: img(c, 'gift' + g.ID) } });
    return { userInfo: { Balance: String(me.balance) } };
  }),
  '/api/gift/lovecard': auth((q, c, me) => {
    const a = owner(q.roomId), n = +q.count;
    if (!a || a.uid !== +q.userId || !(n >= 1 && n % 1 === 0)) return E(53, 'bad parameters');
    if (me.cards < n) return E(556, 'not enough love cards');
    me.cards -= n; a.likes += n;
    chat.toRoom(a.roomId, { type: 12, body: { num: n, userId: me.uid, userName: me.name, isVipAndIcon: badges(me, c)[0] || '' } });
    return { data: { ownLucky: String(me.cards) } };
  }),
  '/api/fly/goods': (q, c) => ({ data: { goodInfo: C.fly.map(f => ({ ID: f.ID, Price: f.Price })), stock: stock(c.me) } }),
  '/api/fly/send': auth((q, c, me) => {
    const f = C.fly.find(x => x.ID === +q.goodId);
    if (!f || !owner(q.roomId) || !(q.message || '').trim()) return E(53, 'bad parameters');
    if (me.stock[f.ID] > 0) me.stock[f.ID]--;
    else if (!pay(me, f.Price)) return E(f.lack, 'balance too low');
    const fly = { type: f.global ? 27 : 26, body: { message: q.message, moneyAmount: f.Price, RoomID: +q.roomId, userId: me.uid, userName: me.name } };
    (f.global ? anchors().map(u => u.roomId) : [+q.roomId]).forEach(r => chat.toRoom(r, fly));
    return { data: { account: me.balance, stock: stock(me) } };
  }),
  '/api/task/firstSpeak': auth((q, c, me) => { me.done['2003'] = 1; return {}; }),
  '/api/store/vip': (q, c) => ({ result: { goodList: C.vip.map(v => ({ Price: v.Price, NowPrice: v.NowPrice, Discount: discount(v.Price, v.NowPrice), Logo: img(c, 'vip' + v.ID), Name: v.Name, ID: v.ID, GroupID: v.GroupID })),
    privilegeList: C.privileges.map(p => Object.assign({ Icon: img(c, 'priv' + p.PrivilegeID) }, p)) } }),
  '/api/store/buy': auth((q, c, me) => {
    const v = C.vip.find(x => x.ID === q.goodsId);
    if (!v) return E(53, 'bad parameters');
    if (!pay(me, +v.NowPrice)) return E(555, 'balance too low');
    me.vip = Math.max(me.vip, now()) + v.days * DAY;
    return {};
  }),
  '/api/store/cars': (q, c) => ({ result: { carList: C.cars.map(k => ({ ID: k.ID, MobileLogo: img(c, 'car' + k.ID), Name: k.Name, SpecialInfo: k.SpecialInfo })) } }),
  '/api/store/car': (q, c) => {
    const k = carById(q.carId), t = k && c.me && c.me.cars[k.ID] > now() ? daysLeft(c.me.cars[k.ID]) : 0;
    if (!k) return E(53, 'bad parameters');
    return Object.assign({ result: k.options.map(o => ({ ID: o.ID, Name: o.Name, Price: o.Price, NowPrice: o.NowPrice })), currentCar: { ExpiresTime: t, MobileLogo: img(c, 'car' + k.ID), Name: k.Name } }, t && { userCar: { ExpiresTime: t } });
  },
  '/api/store/buyCar': auth((q, c, me) => {
    const k = C.cars.find(x => x.options.some(o => o.ID === q.optionId)), o = k && k.options.find(o => o.ID === q.optionId);
    if (!k) return E(53, 'bad parameters');
    if (!pay(me, +o.NowPrice)) return E(555, 'balance too low');
    me.cars[k.ID] = Math.max(me.cars[k.ID] || 0, now()) + o.days * DAY;
    me.carOn = me.carOn || k.ID;
    return { userCar: { ExpiresTime: daysLeft(me.cars[k.ID]) } };
  }),
  '/api/pay/records': auth((q, c, me) => ({ data: { useraccount: { NickName: me.name, UserIcon: icon(me, c), Balance: String(me.balance) }, record: { recordList: me.records } } })),
  '/api/pay/coda': auth((q, c, me) => {
    const a = +q.amount, id = 'C' + seq++;
    if (!(a >= 100 && a % 100 === 0)) return E(53, 'bad amount');
    S.orders[id] = { uid: me.uid, gold: a / 100, rec: record(me, a / 100, 'CodaPay', '2', id) };
    return { result: 0, msg: '', orderid: id };
  }),
  '/api/voucher': (q, c) => {
    const me = c.me, k = me && S.captcha[me.uid], g = S.codes[q.code];
    if (!me) return E(8100, 'not logged in');
    delete S.captcha[me.uid];
    if (!k || k !== q.captcha) return E(7100, 'wrong captcha');
    if (!g) return E(7101, 'wrong activation code');
    delete S.codes[q.code];
    credit(me, g, 'Voucher');
    return {};
  },
  '/api/voucher/captcha': (q, c) => {
    const s = String(crypto.randomInt(1000, 10000));
    if (c.me) S.captcha[c.me.uid] = s;
    send(c.res, 200, captchaPng(s), 'image/png');
  },

  '/api/feed/square': (q, c) => ({ data: page(S.feeds, q.start, q.count).map(f => feed(f, c)) }),
  '/api/feed/user': (q, c) => {
    const u = users.get(+q.userId), me = c.me, o = +q.offset || 0;
    if (!u) return E(1001, 'no such user');
    return { data: { profile: { userInfo: { UserIcon: icon(u, c), NickName: u.name, followingNum: String(u.follows.size), fansNum: String(u.fans.size), IsBanned: banned(u), isLive: u.live ? '1' : '0', RoomImg: roomImg(u, c),
      RoomId: u.roomId, gender: u.gender, News: u.news, WealthLevelIcon: lvIcon('w', u.spent), IncomeLevelIcon: lvIcon('i', u.earned) }, isRemind: me && me.remind.has(u.uid) ? 1 : 0, isFollow: me && me.follows.has(u.uid) ? 1 : 0 },
      feed: S.feeds.filter(f => f.author === u.uid).slice(o, o + 10).map(f => feed(f, c)) } };
  },
  '/api/feed/publish': auth((q, c, me) => {
    const text = (q.content || '').trim(), f = c.files.file;
    if (!text && !f) return E(1601, 'nothing to publish');
    const x = { id: seq++, author: me.uid, text, location: q.location || '', images: f ? [store(f)] : [], t: now(), likes: new Set(), comments: [] };
    S.feeds.unshift(x);
    me.done['2004'] = 1;
    return { data: [feed(x, c)] };
  }),
  '/api/feed/detail': (q, c) => {
    // The detail header shows "time" as given, so here it is the post's date and time as text.
    const f = feedOf(q);
    return f ? { data: Object.assign({ feed: Object.assign(feed(f, c), { time: new Date(f.t).toISOString().slice(0, 16).replace('T', ' ') }) }, comments(f, c, now(), 10, 0)) } : E(1602, 'feed not found');
  },
  '/api/feed/comments': (q, c) => { const f = feedOf(q); return f ? { data: comments(f, c, +q.requestTime || now(), +q.count || 10, +q.page || 0) } : E(1602, 'feed not found'); },
  '/api/feed/comment': auth((q, c, me) => {
    const f = feedOf(q), text = (q.content || '').trim(), to = users.get(+q.toUserId) || f && users.get(f.author);
    if (!f) return E(1602, 'feed not found');
    if (!text) return E(1603, 'empty comment');
    const m = { id: seq++, feed: f, from: me.uid, to: to.uid, text, t: now() };
    f.comments.push(m);
    new Set([f.author, to.uid]).forEach(id => id !== me.uid && note(2, id, me, f, text));
    push.reply(me, new Set([f.author, to.uid]), text);
    return { data: comment(m, c) };
  }),
  '/api/feed/comment/delete': auth((q, c, me) => {
    const f = feedOf(q), i = f ? f.comments.findIndex(m => String(m.id) === q.commentId) : -1;
    if (i < 0) return E(1602, 'comment not found');
    if (f.comments[i].from !== me.uid && f.author !== me.uid) return E(1202, 'not allowed');
    f.comments.splice(i, 1);
    return {};
  }),
  '/api/feed/delete': auth((q, c, me) => {
    const f = feedOf(q);
    if (!f) return E(1602, 'feed not found');
    if (f.author !== me.uid) return E(1202, 'not allowed');
    S.feeds.splice(S.feeds.indexOf(f), 1);
    return {};
  }),
  '/api/feed/like': auth((q, c, me) => {
    const f = feedOf(q);
    if (!f) return E(1602, 'feed not found');
    if (!f.likes.delete(me.uid)) { f.likes.add(me.uid); if (f.author !== me.uid) note(5, f.author, me, f, ''); }
    return {};
  }),
  '/api/notify/list': auth((q, c, me) => {
    const t = +q.requestTime || now(), l = S.notes.filter(n => n.to === me.uid && n.t <= t).reverse(), s = +q.start || 0, out = l.slice(s, s + 20).map(n => notify(n, c));
    l.slice(s, s + 20).forEach(n => n.read = true);
    return { data: { message: out, requestTime: now() } };
  }),
  '/api/notify/new': auth((q, c, me) => {
    const n = S.notes.filter(x => x.to === me.uid && !x.read).length, r = tasks(me).filter(t => t.status === 1).length + loginTasks(me).filter(x => x.id === 1000 && x.status === 1).length;
    return { data: { NEW_SNS_MESSAGE: { notice: n ? '1' : '0', value: String(n) }, NEW_REWORD: { notice: r ? '1' : '0', value: String(r) } } };
  }),

  '/api/task/login': auth((q, c, me) => {
    const l = loginTasks(me).filter(x => x.status);
    return { data: { taskInfo: l.map(x => x.id), rewardRecord: Object.fromEntries(l.map(x => [x.id, x.status])) } };
  }),
  '/api/task/login/claim': auth((q, c, me) => { const x = loginTasks(me).find(x => String(x.id) === q.taskType); return claim(me, x, x && x.key); }),
  '/api/task/newcomer': auth((q, c, me) => { const l = tasks(me); return { data: q.redDot === 'true' ? { isComplete: l.some(t => t.status === 1) ? 1 : 0 } : l }; }),
  '/api/task/newcomer/claim': auth((q, c, me) => {
    const t = tasks(me).find(t => t.task === q.taskType), e = claim(me, t, q.taskType);
    return e.message ? e : { data: { typeId: t.typeId, rewardNum: t.rewardNum, task: t.task, status: 2 } };
  }),
  '/api/task/signin': auth((q, c, me) => {
    const t = today(), l = () => [...me.signs].filter(d => d.startsWith(t.slice(0, 7))).map(d => +d.slice(8)).sort((a, b) => a - b);
    if (!me.signs.has(t)) { me.signs.add(t); const g = C.signGifts.find(g => g.days === l().length); if (g) me.cards += g.giftNum; }
    return { data: { year: t.slice(0, 4), month: String(+t.slice(5, 7)), date: String(+t.slice(8)), doneDay: l().length, todayDone: 1, dayList: l(),
      taskGift: C.signGifts.map(g => ({ giftImg: img(c, 'sign' + g.days), giftNum: g.giftNum, wealthNum: g.wealthNum })) } };
  }),
  '/api/rank': (q, c) => rank(q, c, q.type === 'level'),
  '/api/rank/room': (q, c) => rank(q, c, false, q.roomId),

  '/api/app/version': (q, c) => {
    const v = s => String(s || '0').split('.').map(Number), a = v(C.app.version), b = v(q.version), i = a.findIndex((x, j) => x !== (b[j] || 0));
    return { content: { data: i >= 0 && a[i] > (b[i] || 0) ? { is_update: 1, target_version_url: abs(c, `/static/app/BrireTix-${C.app.version}.apk`), force_version: C.app.force } : { is_update: 0 } } };
  },
  '/api/app/player': (q, c) => ({ result: { url: abs(c, `/static/player/${encodeURIComponent(q.cpu || 'unknown')}.zip`) } }),
  '/api/static': q => ({ data: { list: q.type === 'flash' ? C.gifts.map(g => ({ id: g.ID, url: `http://www.media-host.example/static/gift/${g.ID}.gift` })) : [] } }),
  '/api/geo/nearby': q => {
    const [la, ln] = String(q.location).split(',').map(Number), rad = Math.PI / 180, r = +q.radius || 1000;
    const d = p => 12742e3 * Math.asin(Math.sqrt(Math.sin((p.lat - la) * rad / 2) ** 2 + Math.cos(la * rad) * Math.cos(p.lat * rad) * Math.sin((p.lng - ln) * rad / 2) ** 2));
    return { status: 'OK', results: C.places.filter(p => d(p) <= r).sort((a, b) => d(a) - d(b)).map(p => ({ name: p.name, vicinity: p.vicinity, place_id: 'place' + C.places.indexOf(p), geometry: { location: { lat: p.lat, lng: p.lng } } })) };
  },
  '/api/feedback': (q, c) => { if (!(q.description || '').trim()) return { error_no: 1 }; S.feedback.push(Object.assign({ uid: c.me && c.me.uid, t: now() }, q)); return { error_no: 0 }; },
  '/api/stat/*': (q, c) => { S.stats.push({ event: c.path.slice(10), q, t: now() }); return {}; },

  '/static/img/*': (q, c) => send(c.res, 200, placeholder(c.path), 'image/png'),
  '/static/u/*': (q, c) => { const f = S.files[parseInt(c.path.slice(10))]; if (!f) return 404; send(c.res, 200, f, 'image/jpeg'); },
  '/static/gift/*': (q, c) => { const id = parseInt(c.path.slice(13)); if (!C.gifts.some(g => g.ID === id)) return 404; ranged(c, placeholder('gift' + id)); },
  '/static/app/*': (q, c) => { if (c.path !== `/static/app/BrireTix-${C.app.version}.apk`) return 404; const z = new AdmZip(); z.addFile('AndroidManifest.xml', Buffer.from('stand-in APK ' + C.app.version)); send(c.res, 200, z.toBuffer(), 'application/vnd.android.package-archive'); },
  '/static/player/*': (q, c) => {
    const z = new AdmZip(), cpu = decodeURIComponent(c.path.slice(15, -4));
    ['libcyberplayer.so', 'libcyberplayer-core.so'].forEach(n => z.addFile(n, Buffer.from(`stand-in ${n} for ${cpu}\n`)));
    send(c.res, 200, z.toBuffer(), 'application/zip');
  },
  '/web/help': (q, c) => html(c, 'Help', '<p>Top up gold on the recharge page, then send gifts to the anchors you like. Questions: use Feedback in the settings.</p>'),
  '/web/agreement': (q, c) => html(c, 'User agreement', '<p>Be kind in rooms and feeds. Gold bought is not refundable. Accounts that break these rules may be closed.</p>'),
  '/web/pay/coda': q => { const o = S.orders[q.orderid]; return o ? { resultCode: o.rec.OrderStatus === '1' ? 0 : -1 } : E(53, 'no such order'); },
  '/web/pay/*': (q, c) => {
    const way = c.path.slice(9);
    if (way === 'confirm') {
      const u = users.get(+q.uid), g = S.codes[q.code];
      if (!u) return E(1001, 'no such user');
      if (!g) return E(7101, 'invalid payment code');
      delete S.codes[q.code];
      credit(u, g, q.way);
      return {};
    }
    if (!/^(unipin|mimopay|ipay)$/.test(way)) return 404;
    html(c, 'Pay with ' + way, `<p>Account: ${esc(q.name)} (${esc(q.uid)})</p>${q.amount ? `<p>Amount: ${esc(q.amount)}</p>` : ''}<input id="code" placeholder="Payment code"> <button onclick="go()">Pay</button><p id="r"></p>
<script>function go(){var x=new XMLHttpRequest();x.open('POST','/web/pay/confirm');x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');
x.onload=function(){var o=JSON.parse(x.responseText);document.getElementById('r').textContent=o.message.status?o.message.errMessage:'Paid';if(window.pay)pay.payDataCallBack(x.responseText)};
x.send('way=${way}&uid=${encodeURIComponent(q.uid || '')}&code='+encodeURIComponent(document.getElementById('code').value))}</script>`);
  },

  // test-only: set up what a payment or an SMS would
  '/test/credit': q => { const u = users.get(+q.uid); if (!u || !(+q.gold > 0)) return E(53, 'bad parameters'); credit(u, +q.gold, 'Test'); return {}; },
  '/test/code': q => { if (!q.code || !(+q.gold > 0)) return E(53, 'bad parameters'); S.codes[q.code] = +q.gold; return {}; },
  '/test/coda': q => {
    const o = S.orders[q.orderid];
    if (!o || o.rec.OrderStatus !== '2') return E(53, 'bad parameters');
    o.rec.OrderStatus = '1'; users.get(o.uid).balance += o.gold;
    return {};
  },
  '/test/captcha': q => S.captcha[q.uid] ? { code: S.captcha[q.uid] } : E(53, 'no captcha drawn'),
  '/test/sms': q => S.sms[q.pnum] ? { code: S.sms[q.pnum].code } : E(53, 'no code sent'),
  // test-only: what a room's anchor or admin would do: kick or ban (mute) a user; or size the room
  '/test/room': q => {
    const a = owner(q.roomId), u = users.get(+q.userId), k = { kick: 'kicked', mute: 'muted' }[q.op];
    if (!a || k && !u) return E(53, 'bad parameters');
    if (k) set(S[k], a.roomId).add(u.uid);
    if (q.capacity) a.capacity = +q.capacity;
    return {};
  },
  '/test/email': q => { const u = users.get(+q.uid); if (!u || !/^[^@\s]+@[^@\s]+$/.test(q.email || '')) return E(53, 'bad parameters'); u.email = q.email; return {}; },
  '/test/live': (q, c) => { const u = users.get(+q.uid); if (!u || !u.roomId) return E(1001, 'no such anchor'); u.live = q.live !== '0'; if (u.live) push.live(u, users, roomImg(u, c)); return {}; },
  '/test/message': q => { push.message(q.msg, q.linkUrl, q.img); return {}; },
  '/test/push': q => { if (q.drop) push.drop(); return { topics: push.topics() }; },
  '/test/release': q => { C.app.version = q.version; C.app.force = q.force || q.version; return {}; },
  '/test/feedback': () => ({ feedback: S.feedback }),
  '/test/online': q => { const u = users.get(+q.uid); return u ? { online: u.online } : E(1001, 'no such user'); },
  '/test/reports': q => ({ reports: S.reports.filter(r => r.room === +q.roomId) }),
  '/test/login': q => { const u = users.get(+q.uid); return u ? { bduss: login(u) } : E(1001, 'no such user'); },
};

function body(req) {
  return new Promise((ok, no) => {
    const q = {}, files = {}, wait = [];
    if (/^multipart\//.test(req.headers['content-type'])) {
      const bb = Busboy({ headers: req.headers });
      bb.on('field', (k, v) => q[k] = v);
      bb.on('file', (k, s) => { const b = []; s.on('data', d => b.push(d)); wait.push(new Promise(r => s.on('end', () => r(files[k] = Buffer.concat(b))))); });
      bb.on('close', () => Promise.all(wait).then(() => ok({ q, files }))).on('error', no);
      return req.pipe(bb);
    }
    const b = [];
    req.on('data', d => b.push(d)).on('end', () => ok({ q: qs.parse(Buffer.concat(b).toString()), files })).on('error', no);
  });
}

const server = http.createServer(async (req, res) => {
  const url = new URL(req.url, 'http://h'), path = url.pathname, c = { req, res, path, host: req.headers.host, files: {} };
  try {
    const { q, files } = req.method === 'POST' ? await body(req) : { q: {} };
    url.searchParams.forEach((v, k) => { if (!(k in q)) q[k] = v; });
    Object.assign(c, { q, files: files || {}, cookie: (/(?:^|;\s*)BDUSS=([^;]+)/.exec(req.headers.cookie) || [])[1] });
    c.me = who(q, c.cookie);
    const h = R[path] || R[path.replace(/[^/]*$/, '*')];
    let o = h && await h(q, c);
    if (o === undefined && h) return;
    if (!h || o === 404) return send(res, 404, 'not found', 'text/plain');
    o = o.message ? o : Object.assign(OK(), o);
    o.sessionData = { HICLUBSID: sid(c, 'HICLUBSID'), HICLUBSID_SNS: sid(c, 'HICLUBSID_SNS') };
    send(res, 200, JSON.stringify(o), 'application/json; charset=utf-8');
  } catch (e) {
    console.error(e);
    send(res, 200, JSON.stringify(E(1, String(e))), 'application/json; charset=utf-8');
  }
});
chat = require('./chat')(server, {
  user: b => users.get(tokens.get(b)),
  vipIcon: (u, host) => u.vip > now() ? img({ host }, 'vip') : '',
  entry: (u, r, host) => { const k = u.cars[u.carOn] > now() && carById(u.carOn); return { userName: u.name, onLineNum: set(S.visitors, r).size, userId: u.uid, isVipIcon: u.vip > now() ? img({ host }, 'vip') : '', car: k ? { Name: k.Name, SmallLogo: img({ host }, 'car' + k.ID) } : undefined }; },
  leave: (u, r) => set(S.visitors, r).delete(u.uid),
});
const broker = require('aedes')();
push.attach(broker);
const mqtt = net.createServer(broker.handle).listen(MQTT_PORT, '127.0.0.1', () =>
  server.listen(PORT, '127.0.0.1', () => console.log(`ready: http ${server.address().port}, mqtt ${mqtt.address().port}`)));
