package ilab.shareef.da_vinci.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Exposes DispatchersModule's default dispatcher as a factory. The module instance is fixed when
 * the factory is built.
 */
public final class DispatchersModule_ProvideDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final DispatchersModule module;

  public DispatchersModule_ProvideDefaultDispatcherFactory(DispatchersModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    return provideDefaultDispatcher(module);
  }

  public static DispatchersModule_ProvideDefaultDispatcherFactory create(DispatchersModule module) {
    return new DispatchersModule_ProvideDefaultDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideDefaultDispatcher(DispatchersModule instance) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null dispatcher.
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultDispatcher());
  }
}
