#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources. Builds target/app-src: symlinks to the first commit's
# sources that are in the build. Arguments: BASE TARGET then the entries of the pom's <app.sources>
# (and -Dwip.sources=...), each a file or folder relative to src/main/java; "!path" leaves a file or
# folder out again. kotlinc and javac compile target/app-src.
set -euo pipefail
BASE=$(cd "$1" && pwd); T=$2; shift 2
SRC=$BASE/src/main/java; OUT=$T/app-src
rm -rf "$OUT"; mkdir -p "$OUT"
inc=(); exc=()
for e in $(echo "$@" | tr ',' ' '); do
  case "$e" in '!'*) exc+=("${e#!}");; *) inc+=("$e");; esac
done
for e in "${inc[@]}"; do
  [ -e "$SRC/$e" ] || { echo "app-sources: no such source: $e" >&2; exit 1; }
  (cd "$SRC" && find "$e" -type f \( -name '*.kt' -o -name '*.java' \))
done | sort -u | while read -r f; do
  for x in "${exc[@]+"${exc[@]}"}"; do case "$f" in "$x"|"$x"/*) continue 2;; esac; done
  mkdir -p "$OUT/$(dirname "$f")"; ln -sf "$SRC/$f" "$OUT/$f"
done
echo "app-sources: $(find "$OUT" -type l | wc -l) files"
