#!/usr/bin/env python3
"""Dev-time helper (not run by the build): resolve the Android runtime closure of the given
roots the way Gradle would (Gradle module metadata, highest version wins, KMP 'available-at'
redirects to the -android variant) and print a flat list of g:a:v:type for the pom.
Usage: lock-android-deps.py [--bom=g:a:v] g:a:v [g:a:v ...]"""
import tempfile
import json, os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor
M2 = os.path.expanduser('~/.m2/repository')
def path(g, a, v, ext): return f"{M2}/{g.replace('.','/')}/{a}/{v}/{a}-{v}.{ext}"
def get(g, a, v, ext):
    p = path(g, a, v, ext)
    if not os.path.exists(p) and not os.path.exists(p + '.missing'):
        r = subprocess.run(['mvn', '-B', '-q', 'dependency:get', f'-Dartifact={g}:{a}:{v}:{ext}', '-Dtransitive=false'],
                           capture_output=True, text=True, cwd=tempfile.gettempdir())
        if not os.path.exists(p): open(p + '.missing', 'w').close() if os.path.isdir(os.path.dirname(p)) else None
    return p if os.path.exists(p) else None
def vkey(v): return [(0, int(x), '') if x.isdigit() else (-1, 0, x) for x in re.split(r'[.\-]', v)]
def ver(d):
    v = d.get('version', {})
    return v.get('strictly') or v.get('requires') or v.get('prefers')
def score(var):
    at = var.get('attributes', {})
    if at.get('org.gradle.usage') != 'java-runtime' or at.get('org.gradle.category', 'library') != 'library': return -1
    if at.get('org.jetbrains.kotlin.platform.type') == 'androidJvm' or at.get('org.gradle.jvm.environment') == 'android': return 3
    if at.get('org.jetbrains.kotlin.platform.type') == 'jvm' or at.get('org.gradle.jvm.environment') == 'standard-jvm': return 2
    if 'org.jetbrains.kotlin.platform.type' not in at: return 1
    return -1
cache = {}
def info(g, a, v):
    """-> (redirect (g,a,v) or None, deps [(g,a,v)], constraints [(g,a,v)], file ext)"""
    k = (g, a, v)
    if k in cache: return cache[k]
    mod = get(g, a, v, 'module')
    res = None
    if mod:
        d = json.load(open(mod))
        vs = sorted([x for x in d['variants'] if score(x) > 0], key=lambda x: (score(x), 'debug' not in x['name'].lower()), reverse=True)
        if vs:
            var = vs[0]
            if 'available-at' in var:
                t = var['available-at']; res = ((t['group'], t['module'], t['version']), [], [], None)
            else:
                deps = [(x['group'], x['module'], ver(x)) for x in var.get('dependencies', []) if ver(x)]
                cons = [(x['group'], x['module'], ver(x)) for x in var.get('dependencyConstraints', []) if ver(x)]
                files = [f['name'] for f in var.get('files', [])]
                ext = 'aar' if any(f.endswith('.aar') for f in files) else ('jar' if files else None)
                res = (None, deps, cons, ext)
    if res is None:
        pom = get(g, a, v, 'pom')
        ns = {'m': 'http://maven.apache.org/POM/4.0.0'}
        root = ET.parse(pom).getroot() if pom else None
        if root is None: print(f'WARN: {g}:{a}:{v} not in registry', file=sys.stderr)
        deps = []
        pk = 'jar'
        if root is not None:
            p = root.find('m:packaging', ns); pk = p.text if p is not None else 'jar'
            for dep in root.findall('m:dependencies/m:dependency', ns):
                sc = dep.find('m:scope', ns); sc = sc.text if sc is not None else 'compile'
                op = dep.find('m:optional', ns)
                vv = dep.find('m:version', ns)
                if sc in ('compile', 'runtime') and (op is None or op.text != 'true') and vv is not None:
                    deps.append((dep.find('m:groupId', ns).text, dep.find('m:artifactId', ns).text, vv.text.strip('[]').split(',')[0]))
        res = (None, deps, [], None if root is None else 'aar' if pk == 'aar' else ('jar' if pk in ('jar', 'bundle') else None))
    cache[k] = res
    return res
boms = [tuple(x[6:].split(':')) for x in sys.argv[1:] if x.startswith('--bom=')]
roots = [tuple(x.split(':')) for x in sys.argv[1:] if not x.startswith('--')]
bomcons = {}
for g, a, v in boms:
    ns = {'m': 'http://maven.apache.org/POM/4.0.0'}
    for dep in ET.parse(get(g, a, v, 'pom')).getroot().findall('m:dependencyManagement/m:dependencies/m:dependency', ns):
        bomcons[(dep.find('m:groupId', ns).text, dep.find('m:artifactId', ns).text)] = dep.find('m:version', ns).text
selected = {}
for g, a, v in roots: selected[(g, a)] = v
for rnd in range(50):
    want = {}; cons = {}; files = {}; seen = set(); todo = list(roots)
    def bump(m, g, a, v):
        if (g, a) not in m or vkey(v) > vkey(m[(g, a)]): m[(g, a)] = v
    for g, a, v in roots: bump(want, g, a, v)
    while todo:
        g, a, v = todo.pop()
        v = selected.get((g, a), v)
        if (g, a, v) in seen: continue
        seen.add((g, a, v))
        red, deps, cs, ext = info(g, a, v)
        if red:
            bump(want, *red); todo.append(red); continue
        if ext: files[(g, a)] = ext
        for d in deps: bump(want, *d); todo.append(d)
        for c in cs: bump(cons, *c)
    new = dict(want)
    for k, v in list(cons.items()) + list(bomcons.items()):
        if k in new and vkey(v) > vkey(new[k]):
            if get(k[0], k[1], v, 'pom'): new[k] = v
            else: print(f'WARN: {k[0]}:{k[1]}:{v} (constraint) not in registry, keeping {new[k]}', file=sys.stderr)
    if new == selected: break
    selected = new
for (g, a), v in sorted(selected.items()):
    if (g, a) in files: print(f'{g}:{a}:{v}:{files[(g, a)]}')
