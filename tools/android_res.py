#!/usr/bin/env python3
"""Build step that Maven runs in generate-sources, after it has copied every AAR into target/aars.

- unpacks each AAR into a folder of its own,

- rewrites the two values.xml forms that Debian's aapt (v1, API 29) can't read,
- makes R for the app and for every library with aapt, and the resource apk Robolectric reads,
- merges the classes.jar (and libs/*.jar) of every AAR into target/aar-classes/aars.jar,
- writes Robolectric's test_config.properties.
"""
import glob
import os
import re
import subprocess
import sys
import zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = sys.argv[1] if len(sys.argv) > 1 else os.path.join(base, 'target')
aars = []
for aar_file in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
    aar = aar_file[:-4]
    if not os.path.isdir(aar):
        zipfile.ZipFile(aar_file).extractall(aar)
    aars.append(aar)
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
framework = '/usr/share/android-framework-res/framework-res.apk'

res_dirs, packages = [], []
for aar in aars:
    lib_manifest = os.path.join(aar, 'AndroidManifest.xml')
    if os.path.exists(lib_manifest):
        package = re.search(r'package="([^"]+)"', open(lib_manifest, encoding='utf-8').read()).group(1)
        if package not in packages:
            packages.append(package)
    res = os.path.join(aar, 'res')
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    res_dirs.append(res)
    for values in glob.glob(os.path.join(res, 'values*', '*.xml')):
        text = open(values, encoding='utf-8').read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = fixed.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        if fixed != text:
            open(values, 'w', encoding='utf-8').write(fixed)

r_dir = os.path.join(target, 'generated-sources', 'r')
os.makedirs(r_dir, exist_ok=True)
apk = os.path.join(target, 'rekan.ap_')
cmd = ['aapt', 'package', '-f', '-m', '-M', manifest, '-S', os.path.join(base, 'src', 'main', 'res')]
for res in res_dirs:
    cmd += ['-S', res]
cmd += ['--auto-add-overlay', '--extra-packages', ':'.join(packages), '-I', framework, '-J', r_dir, '-F', apk]
if subprocess.call(cmd) != 0:
    sys.exit('aapt failed')

jar_dir = os.path.join(target, 'aar-classes')
os.makedirs(jar_dir, exist_ok=True)
seen = set()
with zipfile.ZipFile(os.path.join(jar_dir, 'aars.jar'), 'w', zipfile.ZIP_DEFLATED) as merged:
    for aar in aars:
        for jar in [os.path.join(aar, 'classes.jar')] + sorted(glob.glob(os.path.join(aar, 'libs', '*.jar'))):
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as part:
                for entry in part.infolist():
                    if entry.is_dir() or entry.filename in seen or entry.filename.startswith('META-INF/MANIFEST'):
                        continue
                    seen.add(entry.filename)
                    merged.writestr(entry, part.read(entry))

config_dir = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config_dir, exist_ok=True)
with open(os.path.join(config_dir, 'test_config.properties'), 'w') as config:
    config.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.evrebex.rekan\n'
                 % (manifest, apk))
