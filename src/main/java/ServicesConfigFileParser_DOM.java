import bracket.webservices.client.ErrorenousService;
import bracket.webservices.client.Service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * DOM reader and writer for this layout: a services root holding service elements with main and
 * mode attributes. Each service has a classpath child containing path elements that carry a value
 * attribute.
 */
public final class ServicesConfigFileParser_DOM implements ServicesConfigFileParser {

     private static final String AUTOMATIC_MODE = "automatic" ;
     private static final String MANUAL_MODE = "manual" ;

     public static final String SERVICES_ROOT_NODE = "services" ;
     public static final String SERVICE_NODE = "service" ;
     public static final String CLASSPATH_NODE = "classpath" ;
     public static final String CLASSPATH_PATH_NODE = "path" ;

     public static final String NODEATTRIB_MAIN = "main" ;
     public static final String NODEATTRIB_CLASSPATH_VALUE = "value" ;
     public static final String NODEATTRIB_STARTMODE = "mode" ;

     public Service[] parse(String xml_file_name) throws SAXException, IOException, ParserConfigurationException {
          DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance() ;
          // external entities are not resolved while reading the configuration
          factory.setFeature("http://xml.org/sax/features/external-general-entities", false) ;
          factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) ;
          // setFeature throws ParserConfigurationException when the parser does not recognise a
          // feature, so parsing fails before the file is read.
          factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) ;
          factory.setExpandEntityReferences(false) ;
          DocumentBuilder builder = factory.newDocumentBuilder() ;
          // The file name is turned into a file URL so the parser gets a system ID to parse from.
          URL url = new File(xml_file_name).toURL() ;
          Document doc = builder.parse(url.toExternalForm()) ;
          return parseServices(doc) ;
     }

     private Service[] parseServices(Document doc) {
          Node rootNode = null ;
          // the document element is taken as the root node; comments, processing instructions
          // and a doctype before it are passed over
          Node root = doc.getDocumentElement() ;
          // Only a services document element counts. Any other makes parse return an empty array.
          if (root != null && root.getNodeName().equals(SERVICES_ROOT_NODE)) {
               rootNode = root ;
          }
          if (rootNode != null) {
               NodeList serviceNodes = rootNode.getChildNodes() ;
               LinkedList list = new LinkedList() ;
               for (int index = 0; index < serviceNodes.getLength(); index++) {
                    Node nd = serviceNodes.item(index) ;
                    // Service elements without a main attribute are skipped silently. A missing
                    // mode attribute means manual.
                    if (nd.getNodeType() == Node.ELEMENT_NODE &&
                        nd.getNodeName().equals(SERVICE_NODE) &&
                        nd.getAttributes().getNamedItem(NODEATTRIB_MAIN) != null) {
                         String serviceClass = nd.getAttributes().getNamedItem(NODEATTRIB_MAIN).getNodeValue() ;
                         String startMode = MANUAL_MODE ;
                         if (nd.getAttributes().getNamedItem(NODEATTRIB_STARTMODE) != null)
                              startMode = nd.getAttributes().getNamedItem(NODEATTRIB_STARTMODE).getNodeValue() ;
                         Service service = null ;
                         String[] classpath = null ;
                         URLClassLoader cl = null ;
                         try {
                              classpath = readClasspath(nd) ;
                              // Each service gets its own class loader built only from its
                              // classpath entries.
                              cl = URLClassLoader.newInstance(toUrls(classpath)) ;
                              // The class is initialised on load and needs a public no-argument
                              // constructor.
                              service = (Service)Class.forName(serviceClass, true, cl).getConstructor().newInstance() ;
                              // Stored as 1000 for "automatic" in any case and 1001 for every
                              // other value. store writes back automatic only for 1000.
                              service.setStartMode((AUTOMATIC_MODE.equalsIgnoreCase(startMode)) ? Service.START_MODE_AUTOMATIC : Service.START_MODE_MANUAL) ;
                              service.setClasspathEntries(classpath) ;
                         } catch (Exception e) {
                              // Any failure here, such as a bad URL, a missing class, a wrong type
                              // or a constructor error, becomes an ErrorenousService. One bad
                              // entry then stays in the list instead of aborting the whole parse.
                              service = new ErrorenousService(serviceClass, e) ;
                              service.setClasspathEntries(classpath) ;
                              // the failed service's loader is closed, releasing its jar files
                              if (cl != null)
                              try {
                                   cl.close() ;
                              } catch (IOException ex) {}
                         }
                         list.add(service) ;
                    }
               }
               // Services keep document order.
               return (Service[])list.toArray(new Service[0]) ;
          }
          return new Service[0] ;
     }

     /**
      * Each entry must be an absolute URL. A plain file path has no protocol and throws
      * MalformedURLException.
      */
     private URL[] toUrls(String[] classpath) throws MalformedURLException {
          URL[] urls = new URL[classpath.length] ;
          for (int index = 0; index < classpath.length; index++)
               urls[index] = new URL(classpath[index]) ;
          return urls ;
     }

     /**
      * Collects value attributes from path elements under every classpath child, in document
      * order. Path elements without a value are skipped, and the result is empty when there are
      * none.
      */
     private String[] readClasspath(Node node) throws MalformedURLException {
          LinkedList list = new LinkedList() ;
          NodeList nds = node.getChildNodes() ;
          for (int i = 0; i < nds.getLength(); i++) {
               Node n = nds.item(i) ;
               if (n.getNodeType() == Node.ELEMENT_NODE &&
                   n.getNodeName().equals(CLASSPATH_NODE)) {
                    NodeList subnodes = n.getChildNodes() ;
                    for (int j = 0; j < subnodes.getLength(); j++) {
                         Node nd = subnodes.item(j) ;
                         if (nd.getNodeType() == Node.ELEMENT_NODE &&
                             nd.getNodeName().equals(CLASSPATH_PATH_NODE) &&
                             nd.getAttributes().getNamedItem(NODEATTRIB_CLASSPATH_VALUE) != null)
                              list.add(nd.getAttributes().getNamedItem(NODEATTRIB_CLASSPATH_VALUE).getNodeValue()) ;
                    }
               }
          }
          return (String[])list.toArray(new String[0]) ;
     }

     public void store(Service[] registeredServices, String destinationFileName) throws Exception {
          DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder() ;
          Document doc = builder.newDocument() ;
          Element services_root = doc.createElement(SERVICES_ROOT_NODE) ;
          doc.appendChild(services_root) ;
          for (int i = 0; i < registeredServices.length; i++) {
               // ErrorenousService entries are left out, so a service that failed to load
               // disappears from the file after a store.
               if (registeredServices[i] instanceof ErrorenousService)
                    continue ;
               Element service = doc.createElement(SERVICE_NODE) ;
               service.setAttribute(NODEATTRIB_MAIN, registeredServices[i].getId()) ;
               service.setAttribute(NODEATTRIB_STARTMODE, (registeredServices[i].getStartMode() == Service.START_MODE_AUTOMATIC) ? AUTOMATIC_MODE : MANUAL_MODE) ;
               services_root.appendChild(service) ;
               Element classpath_root = doc.createElement(CLASSPATH_NODE) ;
               service.appendChild(classpath_root) ;
               // getClasspathEntries must not return null, because its length is read directly.
               // Each entry is trimmed before it is written.
               String[] classpaths = registeredServices[i].getClasspathEntries() ;
               for (int j = 0; j < classpaths.length; j++) {
                    Element classpath = doc.createElement(CLASSPATH_PATH_NODE) ;
                    classpath.setAttribute(NODEATTRIB_CLASSPATH_VALUE, classpaths[j].trim()) ;
                    classpath_root.appendChild(classpath) ;
               } // end for
          } // end for
          FileOutputStream destinationFile = null ;
          try {
               Transformer transformer = TransformerFactory.newInstance().newTransformer() ;
               transformer.setOutputProperty(OutputKeys.INDENT, "yes") ;
               Source source = new DOMSource(doc) ;
               // The file is opened only after the transformer exists, so a transformer setup
               // failure leaves the existing file untouched.
               destinationFile = new FileOutputStream(destinationFileName) ;
               Result result = new StreamResult(destinationFile) ;
               transformer.transform(source, result) ;
          } finally {
               // The stream is closed even when transform fails. Errors from close are ignored.
               if (destinationFile != null)
               try {
                    destinationFile.close() ;
               } catch(Exception ex) {}
          }
     }
}
