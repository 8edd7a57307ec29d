import bracket.webservices.client.Service;

/**
 * Reads and writes the list of registered services as an XML file.
 */
public interface ServicesConfigFileParser {

     public Service[] parse(String xml_file_name) throws Exception ;

     public void store(Service[] registeredServices, String destination) throws Exception ;

}
