/*
 * Coroutine body that fetches the manifest. invoke builds a fresh instance through create, which
 * ignores its value argument, and then runs invokeSuspend. The fetch blocks the thread of whatever
 * dispatcher runs this coroutine.
 */
package app.interpretations;

import android.util.Log;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ManifestLoader extends SuspendLambda implements Function2<Object, Object, Object> {

  @Override
  public final Object invoke(Object scope, Object completion) {
    return ((ManifestLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Continuation create(Object value, Continuation completion) {
    return new ManifestLoader(2, completion);
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Rethrows if the coroutine was resumed with a failure instead of a normal start.
    kotlin.ResultKt.throwOnFailure(result);
    try {
      return InterpretationsRepository.fetchManifest();
    } catch (Exception e) {
      // The exception is logged and then rethrown, so the caller still sees the failure; Errors,
      // which are not Exceptions, pass without a log.
      Log.w("InterpretationsRepo", "Manifest unavailable", e);
      throw e;
    }
  }

  public ManifestLoader(int arity, Continuation completion) {
    super(arity, completion);
  }
}
