// Seed data of the backend stand-in, written once: Parse Config, Verticales with their children and
// a magazine post whose feed this server serves.
const crypto = require('crypto');
const zlib = require('zlib');

const base = 'http://127.0.0.1:1337/parse';
const headers = {
  'X-Parse-Application-Id': 'jobinapp',
  'X-Parse-Master-Key': 'jobinapp-master-key',
  'Content-Type': 'application/json',
};

async function call(method, path, body, type) {
  const res = await fetch(base + path, {
    method,
    headers: type ? { ...headers, 'Content-Type': type } : headers,
    body: body === undefined ? undefined : type ? body : JSON.stringify(body),
  });
  if (!res.ok) throw new Error(`${method} ${path}: ${res.status} ${await res.text()}`);
  return res.json();
}

// A solid square PNG in one colour, for the icons and the post's picture.
function png(r, g, b) {
  const crc = (buf) => {
    let c = ~0;
    for (const byte of buf) {
      c ^= byte;
      for (let k = 0; k < 8; k++) c = (c >>> 1) ^ (0xedb88320 & -(c & 1));
    }
    return ~c >>> 0;
  };
  const chunk = (type, data) => {
    const out = Buffer.alloc(12 + data.length);
    out.writeUInt32BE(data.length, 0);
    out.write(type, 4);
    data.copy(out, 8);
    out.writeUInt32BE(crc(out.subarray(4, 8 + data.length)), 8 + data.length);
    return out;
  };
  const size = 48;
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(size, 0);
  ihdr.writeUInt32BE(size, 4);
  ihdr.set([8, 2, 0, 0, 0], 8);
  const row = Buffer.concat([Buffer.from([0]), Buffer.from(Array(size).fill([r, g, b]).flat())]);
  const raw = Buffer.concat(Array(size).fill(row));
  return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(raw)), chunk('IEND', Buffer.alloc(0))]);
}

async function file(name, rgb) {
  const saved = await call('POST', `/files/${name}`, png(...rgb), 'image/png');
  return { __type: 'File', name: saved.name, url: saved.url };
}

const verticals = [
  ['Hogar', [230, 120, 40], ['Fontanería', 'Electricidad', 'Limpieza'], { Fontanería: ['Fugas de agua', 'Grifos'] }],
  ['Reformas', [40, 110, 210], ['Pintura', 'Albañilería']],
  ['Mudanzas', [60, 160, 90], ['Transporte', 'Montaje de muebles']],
];

(async () => {
  await call('PUT', '/config', {
    params: {
      serverInMaintenance: false,
      minVersionAppAndroid: 100,
      termsUpdate: { __type: 'Date', iso: '2024-01-01T00:00:00.000Z' },
    },
  });
  const existing = await call('GET', '/classes/Verticales?limit=1');
  if (existing.results.length) return;
  const vertical = async (fields, icon, father) => call('POST', '/classes/Verticales', {
    ...fields, Active: true, Jober: false, Icon: icon,
    ...(father && { Father: { __type: 'Pointer', className: 'Verticales', objectId: father } }),
  });
  for (const [i, [type, rgb, children, grandchildren = {}]] of verticals.entries()) {
    const icon = await file('vertical.png', rgb);
    const father = await vertical({ Type: type, DefaultTitle: type, ViewTitle: type, Position: i + 1 }, icon);
    for (const [j, child] of children.entries()) {
      const level2 = await vertical({
        Type: child, DefaultTitle: `Trabajo de ${child.toLowerCase()}`, ViewTitle: child, Position: j + 1,
      }, icon, father.objectId);
      for (const [k, name] of (grandchildren[child] || []).entries()) {
        await vertical({ Type: name, DefaultTitle: name, ViewTitle: name, Position: k + 1 }, icon, level2.objectId);
      }
    }
  }
  for (const [name, level, points] of [['Marta', 2, 4.5], ['Luis', 1, 3.8]]) {
    await call('POST', '/users', {
      username: `jober-${name.toLowerCase()}`, password: crypto.randomUUID(), Name: name, Jober: true, Active: true,
      Level: level, Points: points, Reviews: 3, Phone: '600000000',
      Location: { __type: 'GeoPoint', latitude: 40.4168, longitude: -3.7038 },
    });
  }
  await call('POST', '/classes/Blog', {
    Title: 'Cómo preparar tu casa para una mudanza', Active: true, Order: 1, Likes: 0,
    PublicDate: { __type: 'Date', iso: '2024-06-01T00:00:00.000Z' },
    FeedURL: 'http://127.0.0.1:1337/feed/magazine.xml', URL: '/blog/mudanza',
    Image: await file('blog.png', [200, 90, 120]),
  });
})().catch((e) => {
  console.error(e.message);
  process.exit(1);
});
