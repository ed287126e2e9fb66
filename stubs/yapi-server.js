// Stand-in for a YApi server's import call (POST /api/open/import_data), for running the example here.
// Not YApi: one project kept in memory, Node.js built-in modules only.
// Usage: node stubs/yapi-server.js [port] [token]   (defaults: 3000, example-token)
const http = require('http');

const port = Number(process.argv[2] || 3000);
const token = process.argv[3] || 'example-token';
const project = new Map(); // "METHOD path" -> summary

function parseForm(req, body) {
    const match = /boundary="?([^";]+)"?/.exec(req.headers['content-type'] || '');
    const fields = {};
    if (!match) return fields;
    for (const part of body.split('--' + match[1])) {
        const split = part.indexOf('\r\n\r\n');
        const name = /name="([^"]*)"/.exec(part.slice(0, split));
        if (split < 0 || !name) continue;
        fields[name[1]] = part.slice(split + 4).replace(/\r\n$/, '');
    }
    return fields;
}

function importData(fields) {
    if (fields.token !== token) return { errcode: 40011, errmsg: 'token is wrong, nothing imported' };
    if (fields.type !== 'swagger') return { errcode: 400, errmsg: 'type must be swagger, not ' + fields.type };
    let doc;
    try {
        doc = JSON.parse(fields.json);
        if (typeof doc === 'string') doc = JSON.parse(doc);
    } catch (e) {
        return { errcode: 400, errmsg: 'json does not parse: ' + e.message };
    }
    let added = 0, updated = 0;
    for (const [path, operations] of Object.entries((doc && doc.paths) || {})) {
        for (const [method, operation] of Object.entries(operations)) {
            const key = method.toUpperCase() + ' ' + path;
            const exists = project.has(key);
            if (exists && fields.merge !== 'merge') continue;
            project.set(key, operation.summary);
            exists ? updated++ : added++;
            console.log((exists ? 'updated ' : 'added   ') + key + '  ' + (operation.summary || ''));
        }
    }
    return { errcode: 0, errmsg: `import done: ${added} new, ${updated} updated`, data: null };
}

http.createServer((req, res) => {
    const chunks = [];
    req.on('data', chunk => chunks.push(chunk));
    req.on('end', () => {
        if (req.method !== 'POST' || req.url.split('?')[0] !== '/api/open/import_data') {
            res.writeHead(404).end();
            return;
        }
        const result = importData(parseForm(req, Buffer.concat(chunks).toString('utf8')));
        res.writeHead(200, { 'Content-Type': 'application/json' }).end(JSON.stringify(result));
    });
}).listen(port, '127.0.0.1', () => console.log(`YApi stand-in on http://127.0.0.1:${port}, token ${token}`));
