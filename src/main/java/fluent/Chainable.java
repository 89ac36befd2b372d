/*
 * Declares one method whose result is again a Chainable, so calls can be strung together.
 */
package fluent;

public interface Chainable {
  Chainable chain();
}
