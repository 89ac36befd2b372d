#!/usr/bin/env python3
"""Helper (not run by the build): resolve a set of top-level Android libraries the way Gradle
would (highest requested version wins, POM <type> ignored; packaging read from each POM), and
print a <dependencies> block that lists the whole closure explicitly, AARs with <type>aar</type>,
each with a wildcard exclusion so Maven resolves nothing transitively on its own.

usage: android-deps.py g:a:v [g:a:v ...]   (POMs are fetched with `mvn dependency:get` if missing)
Needed because Gradle-published POMs (material, constraintlayout, newer androidx) often list AAR
dependencies without <type>aar</type>, so Maven would look for .jar files that don't exist."""
import os, re, subprocess, sys
from collections import defaultdict
M2 = os.path.expanduser('~/.m2/repository')
MISSING = set()

def pom_path(g, a, v):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"

def pom(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        subprocess.run(['mvn', '-q', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    return open(p).read() if os.path.exists(p) else None

def tag(x, t):
    m = re.search(rf'<{t}>\s*(.*?)\s*</{t}>', x, re.S)
    return m.group(1) if m else None

def deps(g, a, v, constraints=False):
    s = pom(g, a, v)
    if s is None:
        if '--skip-missing' not in sys.argv:
            sys.exit(f'cannot fetch POM {g}:{a}:{v}')
        MISSING.add(f'{g}:{a}:{v}')
        return []
    s = re.sub(r'<build>.*?</build>', '', s, flags=re.S)  # plugin dependencies are not the library's
    dm = re.search(r'<dependencyManagement>(.*?)</dependencyManagement>', s, re.S)
    if constraints and not dm:
        return []
    s = dm.group(1) if constraints else re.sub(r'<dependencyManagement>.*?</dependencyManagement>', '', s, flags=re.S)
    out = []
    for d in re.findall(r'<dependency>(.*?)</dependency>', s, re.S):
        if tag(d, 'scope') in ('test', 'provided', 'system', 'import') or tag(d, 'optional') == 'true' \
                or tag(d, 'type') == 'pom':
            continue
        ver = tag(d, 'version')
        if not ver:
            continue
        ver = ver.strip('[]()').split(',')[0]
        out.append((tag(d, 'groupId'), tag(d, 'artifactId'), ver))
    return out

def packaging(g, a, v):
    p = tag(re.sub(r'<dependencies>.*', '', pom(g, a, v), flags=re.S), 'packaging') or 'jar'
    return 'aar' if p == 'aar' else 'jar'

def vkey(v):  # 1.1.0-rc01 < 1.1.0 < 1.1.1, as Gradle orders them
    num, _, qual = v.partition('-')
    return ([int(x) if x.isdigit() else 0 for x in num.split('.')], 0 if qual else 1, qual)

def resolve(roots):
    want = defaultdict(set)
    for r in roots:
        g, a, v = r.split(':'); want[(g, a)].add(v)
    while True:
        chosen = {ga: max(vs, key=vkey) for ga, vs in want.items()}
        before = sum(len(x) for x in want.values())
        for (g, a), v in list(chosen.items()):
            for dg, da, dv in deps(g, a, v):
                want[(dg, da)].add(dv)
            # Gradle constraints (e.g. "all androidx.lifecycle artifacts at one version") are
            # published as the POM's <dependencyManagement>: apply them to modules in the graph
            for dg, da, dv in deps(g, a, v, constraints=True):
                if (dg, da) in want:
                    want[(dg, da)].add(dv)
        if sum(len(x) for x in want.values()) == before:
            return chosen

if __name__ == '__main__':
    chosen = resolve([x for x in sys.argv[1:] if not x.startswith('--')])
    for m in sorted(MISSING):
        print(f'not served, left out: {m}', file=sys.stderr)
    for (g, a), v in sorted(chosen.items()):
        if f'{g}:{a}:{v}' in MISSING:
            continue
        t = packaging(g, a, v)
        typ = '\n      <type>aar</type>' if t == 'aar' else ''
        print(f'''    <dependency>
      <groupId>{g}</groupId>
      <artifactId>{a}</artifactId>
      <version>{v}</version>{typ}
      <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>
    </dependency>''')
