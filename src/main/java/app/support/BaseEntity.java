package app.support;

/**
 * Base of the values a {@link ServiceBinding} hands to a service's constructor.
 */
public class BaseEntity {
}
