// Stand-in for the app's Parse server: parse-server on PostgreSQL with the app's cloud code, its
// LiveQuery server, and a magazine feed served from this machine.
const express = require('express');
const http = require('http');
const path = require('path');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

// The app looks users up by Phone and e-mail before they sign in, so no field of _User is hidden
// from a query (parse-server would otherwise add email to every protectedFields setting).
require('parse-server/lib/defaults').default.protectedFields = { _User: { '*': [] } };

const port = Number(process.env.PORT || 1337);
const serverURL = `http://127.0.0.1:${port}/parse`;
const app = express();
const api = new ParseServer({
  databaseURI: process.env.DATABASE_URI,
  appId: process.env.APP_ID || 'jobinapp',
  clientKey: process.env.CLIENT_KEY || 'jobinapp-client-key',
  masterKey: process.env.MASTER_KEY || 'jobinapp-master-key',
  serverURL,
  publicServerURL: serverURL,
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  filesAdapter: new FSFilesAdapter(),
  liveQuery: { classNames: ['ChatConversations', 'ChatMessage', 'AgentChatMessage'] },
  allowClientClassCreation: true,
  enforcePrivateUsers: false,
  masterKeyIps: ['0.0.0.0/0', '::/0'],
  logLevel: 'warn',
});

(async () => {
  await api.start();
  app.use('/parse', api.app);
  app.use('/feed', express.static(path.join(__dirname, 'feed')));
  const httpServer = http.createServer(app);
  httpServer.listen(port, '127.0.0.1', () => console.log(`parse-server stand-in on ${serverURL}`));
  await ParseServer.createLiveQueryServer(httpServer);
})();
