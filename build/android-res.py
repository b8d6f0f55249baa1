#!/usr/bin/env python3
"""Android build step that Maven has no plugin for, run by pom.xml before compiling.

Unzips each AAR that Maven copied to target/aar-files, puts its classes on the class path
(target/classes), makes the R classes (into target/build-src) of the app, with Debian's aapt, and of every library
package, with the symbols of its R.txt
(Android 10), and the resource table target/resources.ap_ that Robolectric loads. Library values
are brought to the form that aapt reads: <id> tags as items, <macro> values put in place, repeated
styleable attributes once, framework attributes without a format, fraction dimens as items, newer framework attributes of
styleables as app attributes, ids made where a layout
refers to them before it names them, and resources and attributes of frameworks newer than aapt's own left out.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = sys.argv[1]
T = 'target'
os.makedirs(f'{T}/classes/com/android/tools', exist_ok=True)
NEWER = re.compile(r'-v(3[0-9])(\b|-)')  # API 30 and above: not in aapt's framework table


def unpack(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for n in z.namelist():
            if n.endswith('/') or not (n in ('classes.jar', 'AndroidManifest.xml', 'R.txt') or n.startswith(('libs/', 'res/'))):
                continue
            if n.startswith('res/') and NEWER.search(n.split('/')[1]):
                continue
            path = os.path.join(dest, n)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, 'wb') as f:
                f.write(z.read(n))
    for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if not n.endswith('/') and n != 'META-INF/MANIFEST.MF':
                        z.extract(n, f'{T}/classes')


libs = []
for aar in sorted(glob.glob(f'{T}/aar-files/*.aar')):
    dest = f'{T}/aars/' + os.path.basename(aar)[:-4]
    if not os.path.isdir(dest):
        unpack(aar, dest + '.tmp')
        os.rename(dest + '.tmp', dest)
    libs.append(dest)

# Framework attributes that aapt's table knows; newer ones are dropped from library resources.
dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
known = set(re.findall(r'spec resource 0x\w+ android:attr/(\w+)', dump))
newer_attrs = set()
def styleable_attr(m):
    # A newer framework attribute in a styleable becomes an app attribute of the same field name
    # (Styleable_android_NAME), which no layout sets, so the library reads its fallback.
    if m.group(1) in known:
        return m.group(0)
    newer_attrs.add(m.group(1))
    return m.group(0).replace('android:', 'android_')
def drop_newer(text):
    unknown = lambda m: m.group(1) not in known
    text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', styleable_attr, text)
    text = re.sub(r'\s*<item name="android:(\w+)">[^<]*</item>', lambda m: '' if unknown(m) else m.group(0), text)
    return re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: '' if unknown(m) else m.group(0), text)

# Library values in aapt's form.
macros = {}
values = [v for d in libs for v in glob.glob(f'{d}/res/values*/*.xml')]
for v in values:
    for name, body in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(v, encoding='utf-8').read(), re.S):
        macros[name] = body.strip()
def put_macros(text):
    for _ in range(5):
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text
def dedupe_styleables(text):
    def one(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"', line)
            if a and '/>' in line:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', one, text, flags=re.S)
for d in libs:
    for f in glob.glob(f'{d}/res/*/*.xml'):
        text = open(f, encoding='utf-8').read()
        newer_attrs.update(re.findall(r'<attr name="android_(\w+)"\s*/>', text))
        new = re.sub(r'<macro name="[^"]+">.*?</macro>\s*', '', text, flags=re.S)
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
        new = drop_newer(put_macros(new))
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
        if '/layout' in f:
            new = new.replace('"@id/', '"@+id/')
        if '/values' in f:
            new = dedupe_styleables(new)
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)

extra = f'{T}/extra-res/values'
os.makedirs(extra, exist_ok=True)
with open(f'{extra}/newer_framework_attrs.xml', 'w') as f:
    f.write('<resources>\n' + ''.join(
        f'  <attr name="android_{a}" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n'
        for a in sorted(newer_attrs)) + '</resources>\n')

args = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
        '-M', 'src/main/AndroidManifest.xml', '-I', FRAMEWORK, '-S', 'src/main/res', '-S', f'{T}/extra-res']
pkgs = []
for d in libs:
    if os.path.isdir(f'{d}/res') and os.listdir(f'{d}/res'):
        args += ['-S', f'{d}/res']
    m = re.search(r'package="([^"]+)"', open(f'{d}/AndroidManifest.xml', encoding='utf-8').read())
    if m and m.group(1) not in [p for p, _ in pkgs]:
        pkgs.append((m.group(1), f'{d}/R.txt'))
if os.path.isdir('src/main/assets'):
    args += ['-A', 'src/main/assets']
args += ['-J', f'{T}/build-src', '-F', f'{T}/resources.ap_', '--output-text-symbols', T]
r = subprocess.run(args)
if r.returncode:
    sys.exit(r.returncode)

# Each library's R class, with the symbols its R.txt names (all of them where it has none) and the
# values of the app's table.
table = {}
for line in open(f'{T}/R.txt'):
    kind, type_, name, value = line.rstrip('\n').split(' ', 3)
    table[(type_, name)] = (kind, value)
for pkg, rtxt in pkgs:
    wanted = [tuple(l.split(' ', 3)[1:3]) for l in open(rtxt)] if os.path.exists(rtxt) else list(table)
    classes = {}
    for type_, name in wanted:
        if (type_, name) in table:
            classes.setdefault(type_, {})[name] = table[(type_, name)]
    out = f'{T}/build-src/' + pkg.replace('.', '/')
    os.makedirs(out, exist_ok=True)
    with open(f'{out}/R.java', 'w') as f:
        f.write(f'package {pkg};\n\npublic final class R {{\n')
        for type_, fields in sorted(classes.items()):
            f.write(f'  public static final class {type_} {{\n')
            for name, (kind, value) in sorted(fields.items()):
                f.write(f'    public static final {kind} {name} = {value.replace("{", "{").strip()};\n'
                        if kind == 'int' else f'    public static final int[] {name} = {value.strip()};\n')
            f.write('  }\n')
        f.write('}\n')
cwd = os.getcwd()
with open(f'{T}/classes/com/android/tools/test_config.properties', 'w') as f:
    f.write(f'android_resource_apk={cwd}/{T}/resources.ap_\n'
            f'android_merged_manifest={cwd}/src/main/AndroidManifest.xml\n'
            f'android_merged_assets={cwd}/src/main/assets\n'
            'android_custom_package=es.zenvivex.laligatv\n')
