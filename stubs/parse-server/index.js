// Parse server for the app's Parse client (ServerConfig: getAppName / getClientKey), on
// 127.0.0.1:1337/parse, data in PostgreSQL; the app's third-party login "hiresearch" is checked by ./hiresearch.js.
const express = require('express');
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');

const port = process.env.PARSE_PORT || 1337;
const server = new ParseServer({
  appId: 'YOUR_APP_ID',
  clientKey: 'YOUR_CLIENT_KEY',
  masterKey: process.env.PARSE_MASTER_KEY || 'vascular-master-key',
  databaseURI: process.env.PARSE_DATABASE_URI || 'postgres://postgres@127.0.0.1:5432/parse',
  serverURL: `http://127.0.0.1:${port}/parse`,
  allowClientClassCreation: true,
  filesAdapter: new FSFilesAdapter(),
  auth: { hiresearch: { module: require('./hiresearch') } },
});

server.start().then(() => {
  const app = express();
  app.use('/parse', server.app);
  app.listen(port, '127.0.0.1', () => console.log(`parse-server on http://127.0.0.1:${port}/parse`));
});
