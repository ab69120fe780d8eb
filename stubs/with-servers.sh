#!/bin/bash
# Runs CMD with the servers the app talks to on 127.0.0.1 and stops them after:
# PostgreSQL 15 (Debian) + parse-server (:1337/parse), and the bridge server stand-in (:8090).
# Usage: bash stubs/with-servers.sh CMD...   (exits with CMD's status)
set -e
cd "$(dirname "$0")/.."
root=$PWD run=$PWD/target/servers pg=/usr/lib/postgresql/15/bin port=54329  # apart from a system cluster on 5432
[ -d stubs/parse-server/node_modules ] || (cd stubs/parse-server && npm ci --no-audit --no-fund)
rm -rf "$run" && mkdir -p "$run/pgdata" && chown postgres "$run/pgdata"
pgctl() { runuser -u postgres -- $pg/pg_ctl -D "$run/pgdata" "$@"; }
stop() {
  [ -n "$bridge" ] && kill $bridge 2>/dev/null; [ -n "$parse" ] && kill $parse 2>/dev/null
  pgctl -m fast -w stop >/dev/null 2>&1 || true
}
trap stop EXIT; trap "exit 130" INT TERM
runuser -u postgres -- $pg/initdb -D "$run/pgdata" -U postgres --auth=trust >"$run/initdb.log"
pgctl -l "$run/pgdata/postgres.log" -o "-c listen_addresses=127.0.0.1 -p $port -k $run/pgdata" -w start >/dev/null
psql -q -h 127.0.0.1 -p $port -U postgres -c 'CREATE DATABASE parse'
if [ -f stubs/bridge-server/server.js ]; then
  cp -r stubs/bridge-server/data "$run/bridge-data"
  BRIDGE_PORT=8090 BRIDGE_DATA="$run/bridge-data" node stubs/bridge-server/server.js >"$run/bridge.log" 2>&1 &
  bridge=$!
fi
(cd "$run" && PARSE_DATABASE_URI=postgres://postgres@127.0.0.1:$port/parse exec node "$root/stubs/parse-server/index.js") >"$run/parse.log" 2>&1 &
parse=$!
up() { curl -sf http://127.0.0.1:1337/parse/health >/dev/null && { [ -z "$bridge" ] || curl -s -o /dev/null http://127.0.0.1:8090/; }; }
for i in $(seq 150); do up && break; sleep 0.2; done
up || { tail -n 20 "$run"/*.log "$run"/pgdata/postgres.log; exit 1; }
set +e
"$@"
