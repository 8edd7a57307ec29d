/**
 * Abstract store of named session authorizations that subclasses create, look up and remove.
 */
public abstract class RS_Authenticator {

     public abstract RS_Session_Authorization[] getAuthorizations() ;
     public abstract RS_Session_Authorization getAuthorization(String name) ;
     public abstract void createAuthorization(Object args) ;
     public abstract void removeAuthorization(String auth_name) ;

}
