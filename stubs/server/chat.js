// Stand-in for the app's socket.io 1.x chat server (ChatSocketManager / ChatSocketClient /
// ChatSocketHandler / ChatJson / SocketUtils in asyn/socket), on the REST server's port. In memory.
//
// Events, as the app uses them:
//   client -> 'authorize' { nickName, room, userId, BDUSS }   sent on every connect. BDUSS "null" is a
//             guest. A known BDUSS (whose user is userId) signs the socket in as that user. The
//             socket joins room `room` (leaving any room it was in) and gets
//             'ready' { clientId }      the user's id (0 for a guest); chat messages name clients by it.
//             An unknown BDUSS gets 'autherror' { errNum: 1 } (the app then drops its login) and the
//             socket watches the room as a guest. A signed-in user's entry is announced to the others
//             in the room as type 15.
//   client -> 'chatmessage' { toType "room"|"all"|"client", message, fromUserId, toRoom, deviceId,
//             fromName, toUserId?, toClientId?, toClientName?, isVipAndIcon?, type, VERSION }
//             from a signed-in socket only. The stand-in sets the type by the addressing (as
//             ChatManager.checkChatMessageType does): "client" -> 1002, private, sent to the sockets of
//             user toUserId (or toClientId) in that room; else with a toClientName -> 1000 (public "@"
//             message), else 1001; both go to everyone else in the room.
//   server -> 'chatmessage' [ message ]   an array holding one message object:
//     chat types 1000, 1001, 1002: { type, toType, toRoom, message, fromUserId, fromClientId,
//             fromNickName, toClientId, toClientName, deviceId, isVipAndIcon }
//     other types: { type, toRoom, toType: "room", body: "<JSON text>" }, body fields per type:
//        3  gift:       goodNum, goodId, goodName, userId, userName, icon, smallIcon, toUserName,
//                       toUserId, roomId, showRunWay, MobileFlashSrc, isVipAndIcon, isToVipAndIcon,
//                       userIcon, mobileLogo
//        4, 5, 11 admin added / removed, kicked: anchorId, userId, userName
//        12 love card:  num, userId, userName, isVipAndIcon
//        15 entry:      userName, onLineNum, userId, isVipIcon, car? { Name, SmallLogo }
//        26, 27 small / big fly screen: message, moneyAmount, RoomID, userId, userName (numbers)
//
// module.exports(server, site) attaches socket.io to the http server and returns the chat object:
//   chat.toRoom(roomId, { type, body })  sends one message to every socket in room roomId; body may
//                                        be an object (sent as JSON text); toRoom and toType are
//                                        filled in. Chat-type messages are sent as given.
// site gives what the chat needs from the REST server's state:
//   user(bduss) -> user or undefined; entry(user, roomId, host) -> the type-15 body;
//   vipIcon(user, host) -> icon URL or ''; leave(user, roomId) when a user's last socket leaves a room.
'use strict';

module.exports = (server, site) => {
  const io = require('socket.io')(server);
  const name = r => 'room' + r;
  const format = (r, m) => Object.assign({ toRoom: String(r), toType: 'room' }, m, typeof m.body === 'object' ? { body: JSON.stringify(m.body) } : {});
  const inRoom = r => Object.keys((io.sockets.adapter.rooms[name(r)] || {}).sockets || {}).map(id => io.sockets.connected[id]).filter(Boolean);

  function leave(s) {
    if (!s.room) return;
    s.leave(name(s.room));
    if (s.me && !inRoom(s.room).some(o => o !== s && o.me === s.me)) site.leave(s.me, s.room);
    s.room = 0;
  }

  io.on('connection', s => {
    const host = s.handshake.headers.host;
    s.on('authorize', a => {
      a = a || {};
      const u = a.BDUSS && a.BDUSS !== 'null' ? site.user(a.BDUSS) : null, room = parseInt(a.room) || 0;
      leave(s);
      s.me = u && u.uid === +a.userId ? u : null;
      if (a.BDUSS && a.BDUSS !== 'null' && !s.me) s.emit('autherror', { errNum: 1 });
      if (!room) return;
      s.room = room;
      s.join(name(room));
      s.emit('ready', { clientId: s.me ? s.me.uid : 0 });
      if (s.me) s.to(name(room)).emit('chatmessage', [format(room, { type: 15, body: site.entry(s.me, room, host) })]);
    });
    s.on('chatmessage', m => {
      const me = s.me, text = m && String(m.message || '');
      if (!me || !s.room || !text.trim()) return;
      const to = +m.toUserId || +m.toClientId || 0, toName = m.toClientName || '', type = m.toType === 'client' ? 1002 : toName ? 1000 : 1001;
      const out = { type, toType: type === 1002 ? 'client' : m.toType === 'all' ? 'all' : 'room', toRoom: String(s.room), message: text, fromUserId: me.uid, fromClientId: me.uid,
        fromNickName: me.name, toClientId: to, toClientName: toName, deviceId: String(m.deviceId || ''), isVipAndIcon: site.vipIcon(me, host) };
      if (type !== 1002) return s.to(name(s.room)).emit('chatmessage', [out]);
      inRoom(s.room).filter(o => o.me && o.me.uid === to).forEach(o => o.emit('chatmessage', [out]));
    });
    s.on('disconnect', () => leave(s));
  });

  return {
    toRoom: (roomId, message) => io.to(name(roomId)).emit('chatmessage', [format(roomId, message)]),
  };
};
