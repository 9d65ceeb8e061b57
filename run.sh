#!/usr/bin/env bash
# Starts the program the way its host does: Robolectric launches the launcher activity of the
# merged manifest with the app's Application, in native graphics mode, with the shipped data, and
# saves what the screen shows as a PNG; its path is printed last.
set -euo pipefail
cd "$(dirname "$0")"
./build.sh -q test -Dtest=LaunchTest -Dsurefire.failIfNoSpecifiedTests=false "$@"
echo "screenshot: $(pwd)/target/screenshots/MainActivity.png"
