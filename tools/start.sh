#!/usr/bin/env bash
# The start command: the stand-in server, then the app under Robolectric as Android starts it, until the
# first page of news has arrived (src/test/java/com/calvotro/idaily/StartApp.java). Prints the texts on
# screen; on x86_64, where Robolectric has native graphics, also writes target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mode=LEGACY
[ "$(uname -m)" = x86_64 ] && mode=NATIVE
exec mvn -B --no-transfer-progress test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode "$@"
