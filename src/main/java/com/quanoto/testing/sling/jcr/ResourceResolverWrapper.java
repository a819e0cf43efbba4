/*
 * Decorates a Sling ResourceResolver so that closing it also ends a JCR session. Every method
 * except close() forwards straight to the wrapped resolver. close() first logs out the session
 * given at construction and then closes the resolver, tying the session's lifetime to the
 * resolver's.
 */
package com.quanoto.testing.sling.jcr;

import java.util.Iterator;
import java.util.Map;

import javax.jcr.Session;
import javax.servlet.http.HttpServletRequest;

import org.apache.sling.api.resource.LoginException;
import org.apache.sling.api.resource.Resource;
import org.apache.sling.api.resource.ResourceResolver;

public class ResourceResolverWrapper implements ResourceResolver {

  /**
   * Package-private, so classes in this package can reach the inner resolver directly, which
   * bypasses the session logout in close().
   */
  ResourceResolver resourceResolver;
  private Session session;

  public ResourceResolverWrapper(ResourceResolver resourceResolver, Session session) {
    this.resourceResolver = resourceResolver;
    // The wrapper takes charge of this session, and only close() logs it out, so callers should
    // close the wrapper rather than the session.
    this.session = session;
  }

  public Resource resolve(HttpServletRequest request, String absPath) {
    return resourceResolver.resolve(request, absPath);
  }

  public Resource resolve(String absPath) {
    return resourceResolver.resolve(absPath);
  }

  @Deprecated
  public Resource resolve(HttpServletRequest request) {
    return resourceResolver.resolve(request);
  }

  public String map(String resourcePath) {
    return resourceResolver.map(resourcePath);
  }
  public String map(HttpServletRequest request, String resourcePath) {
    return resourceResolver.map(request, resourcePath);
  }
  public Resource getResource(String path) {
    return resourceResolver.getResource(path);
  }
  public Resource getResource(Resource base, String path) {
    return resourceResolver.getResource(base, path);
  }

  public String[] getSearchPath() {
    return resourceResolver.getSearchPath();
  }

  public Iterator<Resource> listChildren(Resource parent) {
    return resourceResolver.listChildren(parent);
  }

  public Iterator<Resource> findResources(String query, String language) {
    return resourceResolver.findResources(query, language);
  }

  public Iterator<Map<String, Object>> queryResources(String query, String language) {
    return resourceResolver.queryResources(query, language);
  }

  /**
   * Returns the inner resolver's clone unwrapped, so closing the clone does not log out this
   * wrapper's session.
   */
  public ResourceResolver clone(Map<String, Object> authenticationInfo) throws LoginException {
    return resourceResolver.clone(authenticationInfo);
  }

  /**
   * Reports only the inner resolver's state; the session is not consulted.
   */
  public boolean isLive() {
    return resourceResolver.isLive();
  }

  public void close() {
    // session must be non-null here, or the exception stops close() before the inner resolver is
    // closed.
    this.session.logout();
    resourceResolver.close();
  }

  public String getUserID() {
    return resourceResolver.getUserID();
  }

  public Iterator<String> getAttributeNames() {
    return resourceResolver.getAttributeNames();
  }

  public Object getAttribute(String name) {
    return resourceResolver.getAttribute(name);
  }

  @Override
  public <AdapterType> AdapterType adaptTo(Class<AdapterType> type) {
    return resourceResolver.adaptTo(type);
  }

}
