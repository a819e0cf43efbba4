/*
 * Checks which resolver and resource the RequestUtils factories put on a request. getRequest takes
 * the resolver from the given resource unless a resolver is passed explicitly.
 * getRequestWithResource builds a resource of the given type and values that the request's own
 * resolver finds at the path. It builds none when either the type or the values are null. Given a
 * resolver, it uses the resource that resolver already holds at the path.
 */
package com.quanoto.testing.sling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Collections;

import org.apache.sling.api.SlingHttpServletRequest;
import org.apache.sling.api.resource.Resource;
import org.apache.sling.api.resource.ValueMap;
import org.apache.sling.api.wrappers.ValueMapDecorator;
import org.apache.sling.commons.testing.sling.MockResource;
import org.apache.sling.commons.testing.sling.MockResourceResolver;
import org.junit.Test;

public class RequestUtilsTest {

  /**
   * Single entry, title=Home. The map from singletonMap cannot be changed, so sharing it across
   * tests is harmless.
   */
  private static final ValueMap VALUES =
      new ValueMapDecorator(Collections.<String, Object>singletonMap("title", "Home"));

  @Test
  public void getRequestIsOnTheGivenResolverAndResource() {
    MockResourceResolver resolver = new MockResourceResolver();
    Resource resource = new MockResource(resolver, "/content/page", "my/page");

    // This form takes no resolver, so the assertSame on the next line shows that the resolver
    // comes from the resource.
    SlingHttpServletRequest request = RequestUtils.getRequest("/content/page", "a.b", "html", "/s", "q=1", resource);
    assertSame(resolver, request.getResourceResolver());
    assertSame(resource, request.getResource());
    assertEquals("a.b", request.getRequestPathInfo().getSelectorString());

    MockResourceResolver other = new MockResourceResolver();
    // Passing a resolver makes the request use it even though the resource was created on another
    // one. The resource itself is kept as given.
    request = RequestUtils.getRequest("/content/page", null, "html", null, null, other, resource);
    assertSame(other, request.getResourceResolver());
    assertSame(resource, request.getResource());
  }

  @Test
  public void getRequestWithResourceBuildsAResourceItsResolverFinds() {
    SlingHttpServletRequest request = RequestUtils.getRequestWithResource("/content/page", null, "html", null, null, "my/page", VALUES);
    Resource resource = request.getResourceResolver().getResource("/content/page");
    assertSame(request.getResource(), resource);
    assertEquals("my/page", resource.getResourceType());
    assertEquals("Home", resource.adaptTo(ValueMap.class).get("title"));
  }

  @Test
  public void noTypeOrNoValuesBuildNoResource() {
    // Null resource type with values present: still no resource at /p.
    assertNull(RequestUtils.getRequestWithResource("/p", null, null, null, null, null, VALUES)
        .getResourceResolver().getResource("/p"));
    // Type present but null values: again no resource at /p.
    assertNull(RequestUtils.getRequestWithResource("/p", null, null, null, null, "my/page", null)
        .getResourceResolver().getResource("/p"));
  }

  @Test
  public void aPassedResolverIsUsedWithItsResourceAtThePath() {
    MockResourceResolver resolver = new MockResourceResolver();
    Resource resource = new MockResource(resolver, "/content/page", "my/page");
    resolver.addResource(resource);

    // Type and values are both null, so the request's resource can only come from looking up the
    // path on the passed resolver, where it was added above.
    SlingHttpServletRequest request = RequestUtils.getRequestWithResource("/content/page", null, "html", null, null, null, null, resolver);
    assertSame(resolver, request.getResourceResolver());
    assertSame(resource, request.getResource());
  }
}
