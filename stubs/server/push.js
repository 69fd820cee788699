// Stand-in for the app's push server behind the MQTT broker (aedes): a client connects with the user
// and password push/PushConfigure gives, and the events of the REST stand-in publish what they imply
// as {type, body} (push/PushParser) to the public topic or to a user's private topic
// (PushConfigure: /bikini/briretix/android/public and .../private/<md5(md5(uid))>):
// 1000 an anchor the user follows or is reminded of goes live, 1001 a new follower, 1002 a reply to
// the user's post, 1100 a public message. server.js attaches the broker and calls push.<event>.
'use strict';
const crypto = require('crypto');
const USER = 'reader', PASSWORD = 'YOUR_MQTT_PASSWORD', ROOT = '/bikini/briretix/android/';
const md5 = s => crypto.createHash('md5').update(String(s)).digest('hex');
const topics = new Map();

const push = {
  attach(broker) {
    push.broker = broker;
    broker.authenticate = (client, user, password, done) => done(null, user === USER && String(password) === PASSWORD);
    const of = client => topics.get(client.id) || topics.set(client.id, new Set()).get(client.id);
    broker.on('subscribe', (subs, client) => subs.forEach(s => of(client).add(s.topic)));
    broker.on('unsubscribe', (subs, client) => topics.has(client.id) && subs.forEach(t => topics.get(client.id).delete(t)));
    broker.on('clientDisconnect', client => topics.delete(client.id));
  },
  // the topics of the connected clients, for a test to read; drop cuts every connection
  topics: () => [...topics.values()].map(s => [...s].sort()),
  drop() { Object.values(push.broker.clients).forEach(client => { topics.delete(client.id); client.close(); }); },
  send(topic, type, body) {
    push.broker.publish({ cmd: 'publish', topic, payload: Buffer.from(JSON.stringify({ type, body })), qos: 2, retain: false }, () => {});
  },
  user(uid, type, body) { push.send(ROOT + 'private/' + md5(md5(uid)), type, body); },
  live(anchor, users, img) {
    users.forEach(u => (u.follows.has(anchor.uid) || u.remind.has(anchor.uid)) &&
      push.user(u.uid, 1000, { msg: `${anchor.name} is live now`, img, name: anchor.name, roomId: anchor.roomId }));
  },
  follow(me, u) { push.user(u.uid, 1001, { msg: `${me.name} followed you` }); },
  reply(me, ids, text) { ids.forEach(id => id !== me.uid && push.user(id, 1002, { msg: `${me.name} replied: ${text}` })); },
  message(msg, linkUrl, img) { push.send(ROOT + 'public', 1100, { msg, linkUrl, img }); },
};
module.exports = push;
