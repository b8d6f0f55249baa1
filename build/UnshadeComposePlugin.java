import java.io.*;
import java.util.jar.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Maven Central serves the Compose compiler plugin only in its "embeddable" form, whose IntelliJ
 * classes are renamed to org.jetbrains.kotlin.com.intellij; the Kotlin Maven plugin runs the
 * unrenamed compiler. This writes a copy of the plugin jar with the names put back.
 * Usage: java -cp asm.jar:asm-commons.jar UnshadeComposePlugin.java IN.jar OUT.jar
 */
public class UnshadeComposePlugin {
    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                return name.startsWith("org/jetbrains/kotlin/com/intellij/")
                        ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        try (JarInputStream in = new JarInputStream(new FileInputStream(args[0]));
             JarOutputStream out = new JarOutputStream(new FileOutputStream(args[1]))) {
            for (JarEntry entry; (entry = in.getNextJarEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                out.putNextEntry(new JarEntry(entry.getName()));
                out.write(bytes);
                out.closeEntry();
            }
        }
    }
}
