#!/usr/bin/env bash
# Grows build-excludes.txt (source files under src/main/java that the build leaves out) until
# `mvn compile` passes: each round leaves out every file that has a compile error; their callers
# fail in the next round. `--reset` starts again from an empty list, so files that compile now
# come back in. An error in stubs/ is not left out: it is printed and the script fails.
set -uo pipefail
cd "$(dirname "$0")/.."
[ "${1:-}" = --reset ] && : > build-excludes.txt
mkdir -p target
round=0
: > target/excludes-errors.log
while :; do
  round=$((round + 1))
  if mvn -B -o -q compile > target/excludes-round.log 2>&1; then
    echo "compiles; $(wc -l < build-excludes.txt) files left out"; exit 0
  fi
  new=$(grep -oE 'target/filtered-src/[^:]+\.(kt|java)' target/excludes-round.log | sed 's#.*target/filtered-src/##' | sort -u)
  [ -n "$new" ] || { tail -40 target/excludes-round.log; exit 1; }
  added=0
  { echo "== round $round"; grep -E '^\[ERROR\] .*target/filtered-src/|^e: ' target/excludes-round.log | sed 's#.*target/filtered-src/##' | sort -u -t: -k1,1; } >> target/excludes-errors.log
  for f in $new; do
    if [ -f "src/main/java/$f" ]; then echo "$f" >> build-excludes.txt; added=$((added + 1))
    else echo "error in a stub or generated file: $f" >&2; grep -F "$f" target/excludes-round.log | head -20 >&2; exit 1; fi
  done
  sort -u -o build-excludes.txt build-excludes.txt
  echo "round $round: $added more left out"
done
