/*
 * Supplies a ProductCartManager for Dagger by asking ProductCartManagerModule for one, with no
 * other inputs. get calls a static helper that checks the module's result for null.
 */
package com.ralvevex.app13381.component.module;

import com.ralvevex.app13381.model.tool.ProductCartManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory
    implements Factory<ProductCartManager> {
  private final ProductCartManagerModule module;

  public ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(
      ProductCartManagerModule module) {
    this.module = module;
  }

  @Override
  public ProductCartManager get() {
    // Each call reaches the module method again, so whether the same ProductCartManager comes back
    // depends on that method.
    return provideProductCartManager$app_release(module);
  }

  public static ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory create(
      ProductCartManagerModule module) {
    return new ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory(module);
  }

  public static ProductCartManager provideProductCartManager$app_release(
      ProductCartManagerModule module) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideProductCartManager$app_release(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
