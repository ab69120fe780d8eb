// Stands in for the research bridge server (bridgeservice / authservice / dataupload REST API of the research SDK).
// Serves on 127.0.0.1:$BRIDGE_PORT (8090) from the folder $BRIDGE_DATA (./data): articles.json, banners.json,
// consents.json, questionnaires.json and files/ (article pages, banner images, served under /files/) are put there
// by a tester; what the app posts is stored there (join.json, quit.json, signed-consents.json, devicetoken.json,
// uploads/<id>/metadata.json, files/, complete.json).
const http = require('http'), fs = require('fs'), path = require('path');
const port = Number(process.env.BRIDGE_PORT || 8090);
const dir = process.env.BRIDGE_DATA || path.join(__dirname, 'data');
const file = (name) => path.join(dir, name);
const read = (name, dflt) => fs.existsSync(file(name)) ? JSON.parse(fs.readFileSync(file(name), 'utf8')) : dflt;
const save = (name, data) => { fs.mkdirSync(path.dirname(file(name)), { recursive: true });
  fs.writeFileSync(file(name), JSON.stringify(data, null, 1)); };
const ok = { code: '0', message: 'success' };
let uploads = 0;

// questionnaire ids answered in completed "questionnaire_results" uploads by the user of this session: the research
// SDK's sign-in stand-in gives session tokens "<health code>:<random>"
function answered(session) {
  const user = String(session || '').split(':')[0], ids = new Set();
  if (!fs.existsSync(file('uploads'))) return ids;
  for (const id of fs.readdirSync(file('uploads'))) {
    const meta = read(`uploads/${id}/metadata.json`, {});
    if (meta.name === 'questionnaire_results' && fs.existsSync(file(`uploads/${id}/complete.json`)))
      (meta.data || []).filter((r) => user && r.healthId === user).forEach((r) => ids.add(r.questionnaireId));
  }
  return ids;
}

// the research data query: sessions handed out by getHiResearchUserSession, and the records of completed uploads of
// one metadata name and record time, each attachment (JSON lines) given as the list of its lines
const hiResearchSessions = new Set();
function records(name, recordtime) {
  if (!fs.existsSync(file('uploads'))) return [];
  return fs.readdirSync(file('uploads')).map((id) => [id, read(`uploads/${id}/metadata.json`, {})])
    .filter(([id, meta]) => meta.name === name && meta.data && String(meta.data.recordtime) === recordtime
      && fs.existsSync(file(`uploads/${id}/complete.json`)))
    .map(([id, meta]) => Object.fromEntries(Object.entries(meta.data).map(([key, value]) => {
      const f = file(`uploads/${id}/files/${key}`);
      return [key, fs.existsSync(f) ? fs.readFileSync(f, 'utf8').split('\n').filter((l) => l.trim()).map((l) => JSON.parse(l)) : value];
    })));
}

const routes = [
  ['GET', /^\/bridgeservice\/v1\/articles$/, (q) => {
    const all = read('articles.json', []).filter((a) => !q.get('articleType') || a.articleType === q.get('articleType'));
    const size = Number(q.get('pageSize') || 10), page = Number(q.get('currPage') || 1);
    return { articleList: all.slice((page - 1) * size, page * size), total: all.length };
  }],
  ['GET', /^\/bridgeservice\/v1\/articles\/banners$/, () => {
    const all = read('banners.json', []);
    return { articleList: all, total: all.length };
  }],
  ['GET', /^\/bridgeservice\/v1\/articles\/([^/]+)\/images\/downloadurl$/, (q, m, body, req) => {
    const a = read('banners.json', []).concat(read('articles.json', [])).find((x) => x.articleId === m[1]);
    return a ? { url: a.image ? `http://${req.headers.host}/files/${a.image}` : a.url }
      : [404, { code: '404', message: 'no article ' + m[1] }];
  }],
  ['GET', /^\/authservice\/v1\/users\/informedConsents\/latest$/, () => ({ informedConsents: read('consents.json', []) })],
  ['GET', /^\/bridgeservice\/v1\/questionnaires\/allUnfilled$/, (q, m, body, req) => {
    const done = answered(req.headers['bridge-session']);
    return { questionnaires: read('questionnaires.json', []).filter((x) => !done.has(x.id)) };
  }],
  ['POST', /^\/authservice\/v1\/study\/joinByHwAccountWithoutVerificationCode$/, (q, m, body) => (save('join.json', body), ok)],
  ['DELETE', /^\/authservice\/v1\/study\/quit$/, () => (save('quit.json', { time: Date.now() }), ok)],
  ['POST', /^\/authservice\/v1\/users\/informedConsents$/, (q, m, body) => (save('signed-consents.json', body), ok)],
  ['POST', /^\/authservice\/v1\/users\/devicetoken$/, (q, m, body) => (save('devicetoken.json', body), ok)],
  ['POST', /^\/dataupload\/v1\/upload$/, () => {
    const uploadId = `${Date.now()}-${++uploads}`;
    fs.mkdirSync(file(`uploads/${uploadId}/files`), { recursive: true });
    return { uploadId };
  }],
  ['POST', /^\/dataupload\/v1\/upload\/([\w-]+)\/init$/, (q, m, body) => (save(`uploads/${m[1]}/metadata.json`, body), ok)],
  ['POST', /^\/dataupload\/v1\/upload\/([\w-]+)\/attachments$/, (q, m, body, req) => ({
    uploadUrls: Object.fromEntries((body.names || []).map((n) =>
      [n, `http://${req.headers.host}/dataupload/v1/upload/${m[1]}/files/${encodeURIComponent(n)}`])),
  })],
  ['PUT', /^\/dataupload\/v1\/upload\/([\w-]+)\/files\/(\w[\w.-]*)$/, (q, m, body, req, raw) =>
    (fs.writeFileSync(file(`uploads/${m[1]}/files/${m[2]}`), raw), ok)],
  ['POST', /^\/dataupload\/v1\/upload\/([\w-]+)\/complete$/, (q, m, body) => (save(`uploads/${m[1]}/complete.json`, body), ok)],
  ['GET', /^\/hiresearch\/users\/getHiResearchUserSession$/, (q, m, body, req) => {
    if (!req.headers['bridge-session']) return [401, { errorCode: 401, msg: 'no bridge session' }];
    const sessionToken = require('crypto').randomUUID();
    hiResearchSessions.add(sessionToken);
    return { errorCode: 0, msg: 'success', data: { sessionToken } };
  }],
  ['GET', /^\/hiresearch\/data\/query$/, (q, m, body, req) => hiResearchSessions.has(req.headers['bridge-session'])
    ? { data: records(q.get('dataType'), q.get('recordtime')), cursor: null } : [403, { errorCode: 403, msg: 'no session' }]],
];

http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    const url = new URL(req.url, 'http://localhost');
    const page = url.pathname.match(/^\/files\/(\w[\w.-]*)$/);
    if (req.method === 'GET' && page && fs.existsSync(file('files/' + page[1]))) {
      res.writeHead(200, { 'Content-Type': page[1].endsWith('.png') ? 'image/png' : 'text/html; charset=utf-8' });
      return res.end(fs.readFileSync(file('files/' + page[1])));
    }
    const raw = Buffer.concat(chunks);
    let status = 200, reply;
    try {
      const route = routes.find(([method, re]) => method === req.method && re.test(url.pathname));
      if (!route) {
        status = 404; reply = { code: '404', message: `no route ${req.method} ${url.pathname}` };
      } else {
        const isJson = (req.headers['content-type'] || '').includes('json') && raw.length && req.method !== 'PUT';
        reply = route[2](url.searchParams, url.pathname.match(route[1]), isJson ? JSON.parse(raw) : {}, req, raw);
        if (Array.isArray(reply)) [status, reply] = reply;
      }
    } catch (e) {
      status = 500; reply = { code: '500', message: String(e.message) };
    }
    console.log(req.method, req.url, status);
    res.writeHead(status, { 'Content-Type': 'application/json; charset=utf-8' });
    res.end(JSON.stringify(reply));
  });
}).listen(port, '127.0.0.1', () => console.log(`bridge server stand-in on 127.0.0.1:${port}, data ${dir}`));
