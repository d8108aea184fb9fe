#!/bin/bash
# Starts the app under Robolectric as a phone would (the Application and launcher activity of the
# manifest, then its flow), draws each screen it reaches to target/screens/*.png and prints which
# activity and fragments it shows.
set -e
cd "$(dirname "$0")/.."
exec bash tools/test.sh -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false "$@"
