#!/usr/bin/env python3
"""Recomputes left-out.txt: the source files that the normal build leaves out.

Starts from every file under src/main/java and stubs/ (the A.2.java-style pieces stay out), builds, drops each file
that fails (Kotlin first, then Java), and repeats until what is left compiles; so a file stays out when it
fails or reaches one that does. Usage: tools/left-out.py [BUILD_DIR]  (default target/left-out)
"""
import os, re, subprocess, sys

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
build = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else 'target/left-out')
piece = re.compile(r'\.\d+\.(java|kt)$')

def sources():
    return {os.path.relpath(os.path.join(r, f), root) for root in ('src/main/java', 'stubs')
            for r, _, fs in os.walk(root) for f in fs if f.endswith(('.java', '.kt'))}

out = {f for f in sources() if piece.search(f)}
error = re.compile(r'^\[(?:ERROR|WARNING)\] ' + re.escape(build) + r'/build-src/(\S+?\.(?:java|kt))(?::\[|: \()')

def write():
    with open('left-out.txt', 'w') as f:
        f.write(''.join(p + '\n' for p in sorted(out)))

for round in range(1, 100):
    write()
    mvn = ['mvn', '-B', '-Dbuild.dir=' + build, '-Djava.failOnError=false']
    log = subprocess.run(mvn + ['compile'], capture_output=True, text=True).stdout
    failed = {m.group(1) for m in map(error.match, log.splitlines()) if m}
    if failed & out:
        sys.exit('files on the list were built: ' + ' '.join(sorted(failed & out)))
    print(f'round {round}: {len(failed)} more files fail', flush=True)
    if not failed:
        if 'BUILD FAILURE' in log:
            sys.exit('the build fails, but in no source file:\n' + log[-3000:])
        break
    out |= failed
print(f'{len(out)} of {len(sources())} files left out')
