import bracket.webservices.client.Service;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Attributes.Name;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Utility class to load various services from formatted JAR files.
 */
public class JarServiceLoader {

    private static final String AUTOMATIC = "automatic";  // NOI18N
    private static final String MANUAL = "manual";  // NOI18N
    private static final String START_MODE_ATTRIBUTE = "Service-Start-Mode";  // NOI18N

    /**
     * Constructs and loads the service by the specified jar file <code>URL</code>.
     *
     * @param jarFileUrl The fully qualified URL leading to the service JAR.
     *
     * @return The loaded service.
     *
     * @throws Exception if the URL doesn't point to a jar file or the service
     *                   can't be loaded from it.
     */
    public static Service load(URL jarFileUrl)
        throws Exception
    {
      Service service = null;
        URLConnection urlConn = jarFileUrl.openConnection();

        if (urlConn instanceof JarURLConnection) {
            JarFile jar = ((JarURLConnection) urlConn).getJarFile();

            service = loadFromJar(jarFileUrl, jar);
        } else {
            throw new IllegalArgumentException(
                "The service url doesn't point to a jar file. " +  // NOI18N
                "Loading of service not attempted.");  // NOI18N
        }

      return service;
    }

    private static Service loadFromJar(URL jarFileUrl, JarFile jar)
        throws Exception
    {
      Service service = null;

        Manifest mf = jar.getManifest();
        Attributes atts = mf.getMainAttributes();
        String mainClassName = atts.getValue(Name.MAIN_CLASS);
        String startMode = atts.getValue(START_MODE_ATTRIBUTE);

        if (startMode != null) {
            startMode = startMode.trim();
        }

        String cpString = atts.getValue(Name.CLASS_PATH);
        String[] cpEntries = parseClassPath(jarFileUrl, jar, cpString);
        URL[] cpUrls = toUrls(cpEntries);
        URL[] allURLs = new URL[cpUrls.length + 1];

        System.arraycopy(cpUrls, 0, allURLs, 0, cpUrls.length);
        allURLs[cpUrls.length] = jarFileUrl;

        Class<?> mainClass =
            Class.forName(mainClassName, true,
                          URLClassLoader.newInstance(allURLs));
        Constructor<?> constructor = mainClass.getConstructor();

        service = (Service) constructor.newInstance();
        // 1000: automatic start, 1001: manual start
        service.setStartMode((AUTOMATIC.equalsIgnoreCase(startMode))
                             ? Service.START_MODE_AUTOMATIC
                             : Service.START_MODE_MANUAL);
        service.setClasspathEntries(cpEntries);

      return service;
    }

    private static URL[] toUrls(String[] entries)
        throws MalformedURLException
    {
      URL[] urls = new URL[entries.length];

        for (int i = 0; i < entries.length; i++) {
            urls[i] = new URL(entries[i]);
        }

      return urls;
    }

    private static String[] parseClassPath(URL url, JarFile jar,
                                           String cpString)
        throws IOException
    {
      String[] cpEntries = new String[0];

        if ((url != null) && (jar != null) && (cpString != null)) {
            StringTokenizer toks = new StringTokenizer(cpString);

            cpEntries = new String[toks.countTokens()];

            int counter = 0;

            while (toks.hasMoreTokens()) {
                String token = toks.nextToken();

                if (".".equals(token)) {
                    // Skip the jar's own directory and drop its slot
                    String[] newArray = new String[cpEntries.length - 1];

                    System.arraycopy(cpEntries, 0, newArray, 0,
                                     newArray.length);
                    cpEntries = newArray;
                } else {
                    // Entries are relative to the jar file's own location
                    cpEntries[counter++] =
                        new URL(((JarURLConnection) url.openConnection()).getJarFileURL(),
                                token).toExternalForm();
                }
            }
        }

      return cpEntries;
    }
} // end of class JarServiceLoader
