#!/usr/bin/env bash
# Starts the backend stand-in in the foreground: stubs/backend/run.sh [port] (default 8089). Ctrl-C stops it.
# Point the app (a JVM) at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
set -euo pipefail
cd "$(dirname "$0")/../.."
if [ ! -f target/test-classes/backend/Backend.class ] || [ ! -f target/backend-classpath.txt ] \
   || [ -n "$(find stubs/backend/java -newer target/test-classes/backend/Backend.class -name '*.java' | head -1)" ]; then
  mvn -B -q test-compile dependency:build-classpath \
    -Dmdep.outputFile=target/backend-classpath.txt -Dmdep.includeScope=test
fi
exec java -cp "target/test-classes:target/classes:$(cat target/backend-classpath.txt)" backend.Backend "${1:-8089}"
