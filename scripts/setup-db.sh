#!/usr/bin/env bash
# Starts PostgreSQL 15, creates the role and database that db.properties names and loads the schema.
# Run as root; running it again does no harm.
set -e
cd "$(dirname "$0")/../src/main/resources"
prop() { sed -n "s/^$1=//p" db.properties; }
db=$(prop url | sed 's#.*/\([^?]*\).*#\1#')
[ -d /usr/lib/postgresql/15 ] || { apt-get update -q && apt-get install -yq postgresql; }
pg_ctlcluster 15 main status >/dev/null || pg_ctlcluster 15 main start
runuser -u postgres -- psql -q -v ON_ERROR_STOP=1 -v u="$(prop user)" -v pw="$(prop password)" -v db="$db" <<'SQL'
SELECT format('CREATE ROLE %I LOGIN PASSWORD %L', :'u', :'pw') WHERE NOT EXISTS (SELECT FROM pg_roles WHERE rolname = :'u') \gexec
SELECT format('CREATE DATABASE %I OWNER %I', :'db', :'u') WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = :'db') \gexec
SQL
PGPASSWORD=$(prop password) psql -q -v ON_ERROR_STOP=1 -h localhost -U "$(prop user)" -d "$db" -v rms="$(prop rmsSchema)" -f schema.sql
