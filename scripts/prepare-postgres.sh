#!/usr/bin/env bash
# Installs PostgreSQL from Debian's packages when missing, starts it on localhost:5432 and
# creates the service's user and database (sbia / sbia, as in application.properties).
set -euo pipefail
if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
if ! pg_lsclusters -h | grep -q online; then
  pg_ctlcluster "$(pg_lsclusters -h | head -1 | awk '{print $1}')" main start
fi
for i in $(seq 1 30); do pg_isready -q -h localhost && break; sleep 1; done
su postgres -c "psql -v ON_ERROR_STOP=1 -q" <<'SQL'
DO $$ BEGIN
  IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'sbia') THEN
    CREATE ROLE sbia LOGIN PASSWORD 'sbia';
  END IF;
END $$;
SELECT 'CREATE DATABASE sbia OWNER sbia' WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = 'sbia')\gexec
SQL
