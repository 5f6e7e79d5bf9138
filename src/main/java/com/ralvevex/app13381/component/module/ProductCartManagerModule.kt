/*
 * Supplies one ProductCartManager per component, with no dependencies, so every injection point
 * shares the same cart.
 */
package com.ralvevex.app13381.component.module

import com.ralvevex.app13381.model.tool.ProductCartManager
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ProductCartManagerModule {

    @Provides
    @Singleton
    internal fun provideProductCartManager(): ProductCartManager = ProductCartManager()
}
