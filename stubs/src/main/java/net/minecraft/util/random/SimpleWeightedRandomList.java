// Stand-in for net.minecraft.util.random.SimpleWeightedRandomList.
package net.minecraft.util.random;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.RandomSource;

public class SimpleWeightedRandomList<E> {
    private final List<E> items;
    private final List<Integer> weights;
    private final int totalWeight;

    private SimpleWeightedRandomList(List<E> items, List<Integer> weights) {
        this.items = List.copyOf(items);
        this.weights = List.copyOf(weights);
        this.totalWeight = weights.stream().mapToInt(Integer::intValue).sum();
    }

    public static <E> Builder<E> builder() {
        return new Builder<>();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public Optional<E> getRandomValue(RandomSource random) {
        if (totalWeight <= 0) {
            return Optional.empty();
        }
        int roll = random.nextInt(totalWeight);
        for (int i = 0; i < items.size(); i++) {
            roll -= weights.get(i);
            if (roll < 0) {
                return Optional.of(items.get(i));
            }
        }
        return Optional.empty();
    }

    public static class Builder<E> {
        private final List<E> items = new ArrayList<>();
        private final List<Integer> weights = new ArrayList<>();

        public Builder<E> add(E item, int weight) {
            // Weights of zero or less are dropped silently here; vanilla's Weight.of throws for a
            // negative weight.
            if (weight > 0) {
                items.add(item);
                weights.add(weight);
            }
            return this;
        }

        public SimpleWeightedRandomList<E> build() {
            return new SimpleWeightedRandomList<>(items, weights);
        }
    }
}
