#!/usr/bin/env bash
# Compiles the whole tree, whatever left-out.txt says (all but the A.2.java-style pieces), and prints
# what still fails. A Kotlin error stops the Java pass, so the Kotlin files that fail are set aside
# with the Kotlin files that reach them, and Kotlin runs again (up to 4 times) until the rest compiles; then javac takes every Java file.
# Usage: tools/whole-tree.sh [BUILD_DIR]   Give a folder of your own when others build at the same time.
# Writes BUILD_DIR/errors.txt (one error a line, paths relative to src/main/java: every Kotlin error of
# the first pass, then the Java errors) and prints the error count for each file.
set -u
cd "$(dirname "$0")/.."
dir=$(realpath -m "${1:-target/whole}")
mkdir -p "$dir"
errors() { grep -E "^\[ERROR\] /.*(\.kt: \(|\.java:\[)" "$1" | sed -E "s#^\[(ERROR|WARNING)\] ##; s#^$dir/build-src/##; s#^$(pwd)/##"; }
cp tools/pieces.txt "$dir/aside.txt"
: > "$dir/kotlin-errors.txt"
for pass in 1 2 3 4; do
  mvn -B -Pwhole -Dleft.out="$dir/aside.txt" -Dbuild.dir="$dir" compile > "$dir/build.log" 2>&1
  grep -q 'kotlin-maven-plugin.*(compile) on project' "$dir/build.log" || break
  errors "$dir/build.log" | grep '\.kt: (' > "$dir/pass.txt"
  [ "$pass" = 1 ] && cp "$dir/pass.txt" "$dir/kotlin-errors.txt"
  [ -s "$dir/pass.txt" ] || break
  sed -E 's#\.kt: \(.*#.kt#' "$dir/pass.txt" | python3 tools/left-out.py --users-of | grep '\.kt$' >> "$dir/aside.txt"
done
if grep -q 'kotlin-maven-plugin.*(compile) on project' "$dir/build.log"; then
  mvn -B -Pwhole -Dleft.out="$dir/aside.txt" -Dbuild.dir="$dir" build-helper:add-source@add-r compiler:compile >> "$dir/build.log" 2>&1
fi
grep -E '^\[ERROR\] .*(aapt|BuildException|Failed to execute goal org.apache.maven.plugins:maven-(antrun|dependency))' "$dir/build.log" | head -5
{ cat "$dir/kotlin-errors.txt"; errors "$dir/build.log" | grep -v '\.kt: ('; } | sort -u > "$dir/errors.txt"
sed -E 's#(\.(java|kt))(: \(|:\[).*#\1#' "$dir/errors.txt" | sort | uniq -c | sort -k2
echo "$(wc -l < "$dir/errors.txt") errors in $(sed -E 's#(\.(java|kt))(: \(|:\[).*#\1#' "$dir/errors.txt" | sort -u | wc -l) files; all in $dir/errors.txt"
echo "Kotlin files set aside so that the rest compiled: $(( $(wc -l < "$dir/aside.txt") - $(wc -l < tools/pieces.txt) ))"
