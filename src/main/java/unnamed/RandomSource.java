/*
 * Hands out one Random per calling thread. randomStorage creates it lazily for each thread, and
 * getRandom checks it is not null before casting.
 */
package unnamed;

import java.util.Random;

public final class RandomSource extends RandomBase {
    public final RandomThreadLocal randomStorage;

    @Override
    public Random getRandom() {
        Object random = this.randomStorage.get();
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return (Random)random;
    }

    public RandomSource() {
        this.randomStorage = new RandomThreadLocal();
    }
}
