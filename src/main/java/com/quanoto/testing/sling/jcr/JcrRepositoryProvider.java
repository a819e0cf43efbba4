package com.quanoto.testing.sling.jcr;

import com.google.common.io.Files;
import com.google.common.io.InputSupplier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.jcr.Node;
import javax.jcr.NodeIterator;
import javax.jcr.Repository;
import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.SimpleCredentials;

import org.apache.jackrabbit.commons.JcrUtils;

/**
 * Lazily created singleton with one repository under target/repository. It also holds a long-lived
 * admin session that clear() uses.
 */
public class JcrRepositoryProvider {
  private final String CONFIG_FILE = "repository.xml";
  private final String HOME_DIR = "target/repository";

  private Repository repository;
  private Session adminSession;
  private static JcrRepositoryProvider INSTANCE;

  private JcrRepositoryProvider() throws RepositoryException {
    initRepository();
  }

  public static JcrRepositoryProvider get() {
    if (INSTANCE == null) {
      try {
        INSTANCE = new JcrRepositoryProvider();
      }
      catch (RepositoryException e) {
        INSTANCE = null;
      }
    }
    return INSTANCE;
  }

  public Repository getRepository() {
    return repository;
  }

  /**
   * Each call logs in a new session, and the caller must log it out. The shared admin session is
   * never handed out.
   */
  public Session getSession() {
    try {
      return repository.login(new SimpleCredentials("admin", "admin".toCharArray()));
    } catch (RepositoryException e) {
      INSTANCE = null;
      adminSession.logout();
      return null;
    }
  }

  public void shutDown() {
    if (repository != null && adminSession != null) {
      adminSession.logout();
      adminSession = null;
      repository = null;
    }
  }

  private void initRepository() throws RepositoryException {
    try {

      // The classpath repository.xml is copied over target/repository/repository.xml on every
      // initialisation, so edits to the copied file do not persist.
      InputStream srcConfig = JcrRepositoryProvider.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
      File configFile = new File(HOME_DIR, CONFIG_FILE);

      // Make sure the base directories exist
      Files.createParentDirs(configFile);

      Files.copy(new InputSupplier<InputStream>() {
        @Override
        public InputStream getInput() throws IOException {
          return srcConfig;
        }
      }, configFile);

      // Any failure here leaves both fields null and is thrown on, so get() returns null and the
      // next call tries again.
      repository = JcrUtils.getRepository(new File(HOME_DIR).toURI().toString());
      adminSession = repository.login(new SimpleCredentials("admin", "admin".toCharArray()));
    } catch (Exception e) {
      repository = null;
      adminSession = null;
      e.printStackTrace();
      throw new RepositoryException("Can't start the repository", e);
    }

  }

  /**
   * Throws IllegalStateException if there is no admin session, or if removing or saving fails. It
   * removes every top-level node except /jcr:system, which JCR reserves for its own system content,
   * and then saves once.
   */
  public void clear() {
    if (adminSession == null) {
      throw new IllegalStateException();
    }
    try {
      Node root = adminSession.getRootNode();
      NodeIterator nodes = root.getNodes();

      while (nodes.hasNext()) {
        Node node = nodes.nextNode();
        if (!node.getPath().equals("/jcr:system")) {
          node.remove();
        }
      }
      adminSession.save();
    }
    catch (RepositoryException e) {
      throw new IllegalStateException(e);
    }
  }
}
