/*
 * Lazily sets up a shared SlingRepository over the repository from JcrRepositoryProvider and hands
 * out sessions and resource resolvers on it. The first successful get() wraps that repository and
 * loads a list of CND node type files through one session. A failure during setup discards the
 * instance, so the next get() starts over.
 */
package com.quanoto.testing.sling.jcr;

import com.quanoto.testing.util.PrivateFieldAccessor;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import javax.jcr.NamespaceRegistry;
import javax.jcr.Repository;
import javax.jcr.RepositoryException;
import javax.jcr.Session;

import org.apache.jackrabbit.commons.cnd.CndImporter;
import org.apache.jackrabbit.commons.cnd.ParseException;
import org.apache.sling.api.resource.ResourceResolver;
import org.apache.sling.commons.testing.jcr.RepositoryUtil;
import org.apache.sling.jcr.api.SlingRepository;
import org.apache.sling.jcr.resource.internal.JcrResourceResolverFactoryImpl;

public class SlingRepositoryProvider {
  private static SlingRepositoryProvider INSTANCE;
  private SlingRepository repository;
  
  public static SlingRepositoryProvider get() {
    if (INSTANCE == null) {
      INSTANCE = new SlingRepositoryProvider();
    }
    
    // verify() runs on every call but only does work while repository is still null. Any exception
    // makes this call return null and drops the instance.
    try {
      INSTANCE.verify();
    } catch(Exception e) {
      INSTANCE = null;
    }
    
    return INSTANCE;
  }
  
  public SlingRepository getRepository() {
    return repository;
  }

  /**
   * Each call logs in a new admin session, which the caller must log out. On any exception the
   * trace is printed and null is returned.
   */
  public Session getSession() {
    try {
      Session session = JcrRepositoryProvider.get().getSession();
      addNamespaces(session);
  
      return session;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public ResourceResolver getResourceResolver() {
    Session session = getSession();
    try {
      JcrResourceResolverFactoryImpl factory = new JcrResourceResolverFactoryImpl();
      // The factory gets no other setup here, so its private repository field is filled in by
      // reflection before a resolver is requested.
      PrivateFieldAccessor.setValue(factory, "repository", repository);
      // The wrapper logs out the session from getSession when the resolver is closed.
      return new ResourceResolverWrapper(factory.getResourceResolver(session), session);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
  
  public void clearRepository() {
    JcrRepositoryProvider.get().clear();
  }
  
  private void verify() throws RepositoryException, IOException, ParseException {
    if(repository==null) {
      try {
        init();
      }
      catch(NoSuchFieldException e) {
        throw new RepositoryException("Can't load repository: ", e);
      }
    }
  }

  private void init() throws RepositoryException, NoSuchFieldException, IOException, ParseException {
    repository = wrapRepository(JcrRepositoryProvider.get().getRepository());
    
    Session session = getSession();
    registerCustomNodeTypes(session);
    session.logout();
  }
  
  private SlingRepository wrapRepository(Repository repository) {
    return new RepositoryUtil.RepositoryWrapper(repository);
  }

  private void addNamespaces(Session session) throws RepositoryException {
    NamespaceRegistry registry = session.getWorkspace().getNamespaceRegistry();
    // Registered only when the prefix is absent, so the registry stays unchanged on every call
    // after the first.
    if (!Arrays.asList(registry.getPrefixes()).contains("sling")) {
      registry.registerNamespace("sling", "http://sling.apache.org/jcr/sling/1.0");
    }
  }

  private void registerCustomNodeTypes(Session session) throws IOException, ParseException, RepositoryException {
    // Each name is loaded from the classpath as cnd/<name>.cnd, in the listed order; for example
    // "dam" becomes cnd/dam.cnd.
    String[] cndNames = { "replication", "sling", "tagging", "core", "audit", "comment", "crxde",
        "widgets", "location", "mailer", "msm", "platform", "dam", "dam1", "reporting", "security",
        "wiki", "workflow", "calendar", "contentsync", "siteimporter" };
    
    final String CND_ROOT = "cnd/";
    final String CND_EXT = ".cnd";
    
    for(String cnd : cndNames) {
      try {
        System.out.println("Registering " + cnd);
        InputStream cndInputStream = this.getClass().getClassLoader().getResourceAsStream(CND_ROOT + cnd + CND_EXT);
        try (InputStreamReader cndReader = new InputStreamReader(cndInputStream)) {
          CndImporter.registerNodeTypes(cndReader, session);
        }
      } catch(RepositoryException e) {
        System.out.println("Couldn't register " + cnd);
        e.printStackTrace();
      }
    }
    // Save runs once, after every file has been tried. It is not reached if a file threw an
    // IOException or ParseException.
    session.save();

  }
}
