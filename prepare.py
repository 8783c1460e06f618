"""Run by Maven before compiling: unpacks the Android libraries in target/libs (AARs and jars) into
target/classes, has Debian's aapt write R for the app and every library and package the resource APK,
and tells Robolectric where that APK is."""
import glob, io, os, re, subprocess, zipfile

CLASSES, RES = "target/classes", "target/res"
# slidinguppanel 3.4.0 was built on the old support library; point its classes at the androidx ones.
SUPPORT = [(b"android/support/v4/view/", b"androidx/core/view/"),
           (b"android/support/v4/widget/", b"androidx/core/widget/"),
           (b"android/support/v7/widget/", b"androidx/recyclerview/widget/")]
SIZES = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}


def jetify(data):
    """Rewrites the class names in a class file's constant pool."""
    out, count, i, k = bytearray(data[:10]), int.from_bytes(data[8:10], "big"), 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            end = i + 3 + int.from_bytes(data[i + 1:i + 3], "big")
            text = data[i + 3:end]
            for old, new in SUPPORT:
                text = text.replace(old, new)
            out += b"\1" + len(text).to_bytes(2, "big") + text
            i = end
        else:
            out += data[i:i + SIZES[tag]]
            i += SIZES[tag]
            k += tag in (5, 6)
        k += 1
    return bytes(out + data[i:])


def unpack_classes(jar, support):
    for name in jar.namelist():
        if name.endswith(".class"):
            path = os.path.join(CLASSES, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = jar.read(name)
            open(path, "wb").write(jetify(data) if support else data)


def fix_res(name, text):
    """Rewrites the aapt2-era forms that aapt 10 refuses."""
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'(<attr) format="[^"]*"( name="android:)', r"\1\2", text)
    return text.replace('"@id/', '"@+id/') if "/layout" in name else text


packages, res_dirs = [], []
for lib in sorted(glob.glob("target/libs/*")):
    if lib.endswith(".jar"):
        unpack_classes(zipfile.ZipFile(lib), False)
        continue
    aar = zipfile.ZipFile(lib)
    package = re.search(r'package="([^"]+)"', aar.read("AndroidManifest.xml").decode()).group(1)
    for name in aar.namelist():
        if name.endswith(".jar"):
            unpack_classes(zipfile.ZipFile(io.BytesIO(aar.read(name))), package.startswith("com.sothree"))
        elif name.startswith("res/") and not name.endswith("/"):
            path = os.path.join(RES, os.path.basename(lib), name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = aar.read(name)
            open(path, "wb").write(fix_res(name, data.decode()).encode() if name.endswith(".xml") else data)
    if os.path.isdir(os.path.join(RES, os.path.basename(lib))):
        res_dirs += ["-S", os.path.join(RES, os.path.basename(lib), "res")]
        packages.append(package)

os.makedirs("target/generated-sources/r", exist_ok=True)
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", *res_dirs,
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", "target/generated-sources/r", "-F", "target/resources.ap_",
                "--extra-packages", ":".join(packages)], check=True)
os.makedirs(CLASSES + "/com/android/tools", exist_ok=True)
open(CLASSES + "/com/android/tools/test_config.properties", "w").write(
    "android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.app.kurdfm\n"
    % (os.path.abspath("target/resources.ap_"), os.path.abspath("src/main/AndroidManifest.xml")))
