/*
 * Builds mock Sling requests for tests. The getRequest overloads wrap a caller-supplied resolver
 * and resource in a DummySlingHttpServletRequest. getRequestWithResource either builds a fresh
 * MockResourceResolver holding one MockResource made from a value map, or, when given a resolver,
 * defers to getRequest with whatever that resolver returns for the path.
 */
package com.quanoto.testing.sling;

import com.quanoto.testing.sling.mocks.DummySlingHttpServletRequest;

import java.util.Map;

import org.apache.sling.api.resource.Resource;
import org.apache.sling.api.resource.ResourceResolver;
import org.apache.sling.api.resource.ValueMap;
import org.apache.sling.commons.testing.sling.MockResource;
import org.apache.sling.commons.testing.sling.MockResourceResolver;
import org.apache.sling.commons.testing.sling.MockSlingHttpServletRequest;

/*
 * Helper class to create a SlingRequest
 */
public class RequestUtils {
  public static String DEFAULT_RESOURCE_TYPE = "nt:unstructured";
  public static MockSlingHttpServletRequest getRequest(String resourcePath, String selector, String extension, String suffix, String queryString, ResourceResolver resourceResolver, Resource resource) {
    return new DummySlingHttpServletRequest(resourcePath, selector, extension, suffix, queryString, resourceResolver, resource);
  }

  /**
   * Takes the resolver from the resource itself, so resource must not be null.
   */
  public static MockSlingHttpServletRequest getRequest(String resourcePath, String selector, String extension, String suffix, String queryString, Resource resource) {
    return new DummySlingHttpServletRequest(resourcePath, selector, extension, suffix, queryString, resource.getResourceResolver(), resource);
  }
  
  /**
   * Passes a null resolver, so the request always gets its own new MockResourceResolver.
   */
  public static MockSlingHttpServletRequest getRequestWithResource(String resourcePath, String selector, String extension, String suffix, String queryString, String resourceType, ValueMap valueMap) {
    return getRequestWithResource(resourcePath, selector, extension, suffix, queryString, resourceType, valueMap, null);
  }

  /**
   * A resource is built only when no resolver is passed and both resourceType and valueMap are
   * non-null. When a resolver is passed, the request is on that resolver, and its resource is what
   * the resolver holds at resourcePath.
   */
  public static MockSlingHttpServletRequest getRequestWithResource(String resourcePath, String selector, String extension, String suffix, String queryString, String resourceType, ValueMap valueMap, ResourceResolver resourceResolver) {
    MockSlingHttpServletRequest mockReq = new MockSlingHttpServletRequest(resourcePath, selector, extension, suffix, queryString);
    
    if(resourceResolver==null) {
      MockResourceResolver resolver = new MockResourceResolver();
      mockReq.setResourceResolver(resolver);
      
      //Set up resource
      if(resourceType!=null && valueMap!=null) {
        // Example: resourceType "nt:unstructured" and a value map {title=A} give a resource at
        // resourcePath of that type with one property, title=A.
        MockResource res = new MockResource(resolver, resourcePath, resourceType);
        for(Map.Entry<String, Object> e : valueMap.entrySet()) {
          res.addProperty(e.getKey(), e.getValue());
        }
        mockReq.setResource(res);
        // Adding the resource to the resolver lets code under test find it through
        // resolver.getResource(resourcePath), not only through the request.
        resolver.addResource(mockReq.getResource());
      }
    } else {
      // The request built above is discarded. resourceType and valueMap are ignored, and the
      // resource is null when the resolver has nothing at resourcePath.
      mockReq = getRequest(resourcePath, selector, extension, suffix, queryString, resourceResolver, resourceResolver.getResource(resourcePath));
    }
    
    return mockReq;
  }

}
