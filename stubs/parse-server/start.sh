#!/usr/bin/env bash
# Starts the backend stand-in on this machine: a PostgreSQL cluster from Debian's packages (made on
# first use under $JOBIN_BACKEND, /tmp/jobin-backend by default), parse-server with the cloud code on
# 127.0.0.1:1337, and the seed data. Waits until the server answers. The log, where the SMS and
# e-mail stand-ins write, is $JOBIN_BACKEND/server.log.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
run=${JOBIN_BACKEND:-/tmp/jobin-backend}
pgbin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
pgport=5433
mkdir -p "$run"
chown postgres "$run"
if [ ! -f "$run/pg/PG_VERSION" ]; then
  su postgres -c "$pgbin/initdb -D $run/pg -A trust -U postgres" >/dev/null
fi
if ! su postgres -c "$pgbin/pg_ctl -D $run/pg status" >/dev/null 2>&1; then
  su postgres -c "$pgbin/pg_ctl -D $run/pg -l $run/pg.log -w -o '-p $pgport -k /tmp -c listen_addresses=127.0.0.1' start" >/dev/null
fi
su postgres -c "psql -h 127.0.0.1 -p $pgport -tAc \"SELECT 1 FROM pg_database WHERE datname='jobin'\"" | grep -q 1 \
  || su postgres -c "createdb -h 127.0.0.1 -p $pgport jobin"
if curl -sf -o /dev/null -H 'X-Parse-Application-Id: jobinapp' http://127.0.0.1:1337/parse/health; then
  echo "backend: already running"; exit 0
fi
# parse-server keeps its uploads (files/) and its logs/ under the working folder: run it in $run.
cd "$run"
DATABASE_URI="postgres://postgres@127.0.0.1:$pgport/jobin" \
  nohup node "$here/index.js" >> "$run/server.log" 2>&1 &
echo $! > "$run/server.pid"
for _ in $(seq 60); do
  curl -sf -o /dev/null http://127.0.0.1:1337/parse/health && break
  sleep 1
done
curl -sf -o /dev/null http://127.0.0.1:1337/parse/health || { tail -20 "$run/server.log"; exit 1; }
node "$here/seed.js"
echo "backend: running on http://127.0.0.1:1337/parse (log: $run/server.log)"
