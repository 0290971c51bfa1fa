#!/usr/bin/env bash
# Starts the app: the API stand-in on 127.0.0.1 and the app in Robolectric from its launcher
# activity. With a user name and password it logs in and shows the dashboard.
set -euo pipefail
cd "$(dirname "$0")"
args=()
if [ $# -ge 2 ]; then args=(-Drun.user="$1" -Drun.password="$2"); fi
mvn -B -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false "${args[@]}"
