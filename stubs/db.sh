#!/bin/bash
# Stand-in for the tool's Oracle database: a private PostgreSQL cluster on 127.0.0.1 port 1521
# with trust authentication, database "sa", user "ovactusr", a domain "blob" over bytea (so the
# schema's BLOB column works) and the schema from etc/sql/*.sql. The tool reaches it through the
# stand-in driver stubs/java/oracle/jdbc/driver/OracleDriver.java.
#
#   stubs/db.sh [start]   install PostgreSQL when missing, start the cluster, create what is
#                         missing (safe to run again; existing tables and rows are kept)
#   stubs/db.sh stop      stop the cluster
#
# The cluster's files live in $TREEDEPLOYER_PGDATA (default /tmp/treedeployer-pg). As root the
# server runs as the "postgres" user.
set -euo pipefail

ROOT=$(cd "$(dirname "$0")/.." && pwd)
PGDATA=${TREEDEPLOYER_PGDATA:-/tmp/treedeployer-pg}
PORT=1521
HOST=127.0.0.1

pg_bin() {
	ls -d /usr/lib/postgresql/*/bin 2>/dev/null | sort -V | tail -n 1
}

# Runs a server-side command as the owner of the cluster: "postgres" when we are root.
as_owner() {
	if [ "$(id -u)" = 0 ]; then
		(cd / && runuser -u postgres -- "$@")
	else
		"$@"
	fi
}

BIN=$(pg_bin)

if [ "${1:-start}" = stop ]; then
	if [ -n "$BIN" ] && [ -f "$PGDATA/PG_VERSION" ] && as_owner "$BIN/pg_ctl" status -D "$PGDATA" >/dev/null 2>&1; then
		as_owner "$BIN/pg_ctl" stop -D "$PGDATA" -m fast -w
	else
		echo "db.sh: the cluster in $PGDATA is not running"
	fi
	exit 0
fi

if [ "${1:-start}" != start ]; then
	echo "usage: $0 [start|stop]" >&2
	exit 2
fi

# PostgreSQL from Debian's packages when it is missing.
if [ -z "$BIN" ] || [ ! -x "$BIN/initdb" ]; then
	export DEBIAN_FRONTEND=noninteractive
	apt-get install -y postgresql || { apt-get update && apt-get install -y postgresql; }
	BIN=$(pg_bin)
fi

# A new cluster, unless one is already there.
if [ ! -f "$PGDATA/PG_VERSION" ]; then
	rm -rf "$PGDATA"
	mkdir -p "$PGDATA"
	if [ "$(id -u)" = 0 ]; then
		chown postgres: "$PGDATA"
	fi
	chmod 700 "$PGDATA"
	as_owner "$BIN/initdb" -D "$PGDATA" -U postgres --auth=trust -E UTF8 --locale=C >/dev/null
	as_owner sh -c "cat >> '$PGDATA/postgresql.conf'" <<CONF
port = $PORT
listen_addresses = '$HOST'
unix_socket_directories = ''
CONF
fi

if ! as_owner "$BIN/pg_ctl" status -D "$PGDATA" >/dev/null 2>&1; then
	as_owner "$BIN/pg_ctl" start -D "$PGDATA" -l "$PGDATA/server.log" -w -t 60 >/dev/null
fi

PSQL="$BIN/psql -X -q -v ON_ERROR_STOP=1 -h $HOST -p $PORT"
query() {
	$PSQL -tA "$@"
}

if [ -z "$(query -U postgres -d postgres -c "select 1 from pg_roles where rolname = 'ovactusr'")" ]; then
	$PSQL -U postgres -d postgres -c "create role ovactusr login password 'ovactusr'"
fi
if [ -z "$(query -U postgres -d postgres -c "select 1 from pg_database where datname = 'sa'")" ]; then
	$PSQL -U postgres -d postgres -c "create database sa owner ovactusr"
fi
if [ -z "$(query -U ovactusr -d sa -c "select 1 from pg_type where typname = 'blob'")" ]; then
	$PSQL -U ovactusr -d sa -c "create domain blob as bytea"
fi
if [ -z "$(query -U ovactusr -d sa -c "select to_regclass('viewtree')")" ]; then
	for f in "$ROOT"/etc/sql/*.sql; do
		$PSQL -U ovactusr -d sa -1 -f "$f"
	done
fi

echo "db.sh: PostgreSQL is running on $HOST:$PORT (database sa, user ovactusr, data in $PGDATA)"
