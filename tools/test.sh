#!/bin/bash
# Builds the app and runs its tests under Robolectric. Installs Debian's aapt and framework
# resources first when the machine lacks them. Extra arguments go to Maven (e.g. -Dtest=Name).
set -e
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
exec mvn -q -B test "$@"
