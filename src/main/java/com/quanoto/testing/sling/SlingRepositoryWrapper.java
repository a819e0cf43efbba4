/*
 * Adapts a plain JCR Repository to Sling's SlingRepository interface. The constructor wraps the
 * repository once in the Sling testing RepositoryUtil.RepositoryWrapper. Every method then
 * forwards to that wrapper unchanged, returning its result and letting its exceptions pass
 * through.
 */
package com.quanoto.testing.sling;

import javax.jcr.Credentials;
import javax.jcr.LoginException;
import javax.jcr.NoSuchWorkspaceException;
import javax.jcr.Repository;
import javax.jcr.RepositoryException;
import javax.jcr.Session;
import javax.jcr.Value;

import org.apache.sling.commons.testing.jcr.RepositoryUtil;
import org.apache.sling.jcr.api.SlingRepository;

public class SlingRepositoryWrapper implements SlingRepository {
  /**
   * Typed as SlingRepository so that loginAdministrative and getDefaultWorkspace, which a plain
   * Repository lacks, can be forwarded.
   */
  private final SlingRepository repository;
  public SlingRepositoryWrapper(Repository repository) {
  
    // Every session handed out by this class comes from this one wrapper, so callers see its login
    // behaviour rather than the raw repository's.
    this.repository = new RepositoryUtil.RepositoryWrapper(repository);
  }

  public String getDefaultWorkspace() {
    return repository.getDefaultWorkspace();
  }

  /**
   * Administrative login is whatever the wrapper provides for the named workspace, because the
   * wrapped JCR repository has no such method.
   */
  public Session loginAdministrative(String workspaceName)
      throws RepositoryException {
    return repository.loginAdministrative(workspaceName);
  }

  public String[] getDescriptorKeys() {
    return repository.getDescriptorKeys();
  }

  public boolean isStandardDescriptor(String key) {
    return repository.isStandardDescriptor(key);
  }

  public boolean isSingleValueDescriptor(String key) {
    return repository.isSingleValueDescriptor(key);
  }

  public Value getDescriptorValue(String key) {
    return repository.getDescriptorValue(key);
  }

  public Value[] getDescriptorValues(String key) {
    return repository.getDescriptorValues(key);
  }

  public String getDescriptor(String key) {
    return repository.getDescriptor(key);
  }

  public Session login(Credentials credentials, String workspaceName)
      throws LoginException, NoSuchWorkspaceException, RepositoryException {
    return repository.login(credentials, workspaceName);
  }

  public Session login(Credentials credentials) throws LoginException,
      RepositoryException {
    return repository.login(credentials);
  }

  public Session login(String workspaceName) throws LoginException,
      NoSuchWorkspaceException, RepositoryException {
    return repository.login(workspaceName);
  }

  public Session login() throws LoginException, RepositoryException {
    return repository.login();
  }
}
