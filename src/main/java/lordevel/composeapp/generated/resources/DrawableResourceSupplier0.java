package lordevel.composeapp.generated.resources;

import java.util.Objects;

import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

import org.jetbrains.compose.resources.DrawableResource;
import org.jetbrains.compose.resources.ResourceItem;

// Builds the drawable resource named by name, for the drawables that no numbered supplier covers.
public final class DrawableResourceSupplier0 implements Function0 {
    public final String name;

    public DrawableResourceSupplier0(String name) {
        this.name = name;
    }

    /**
     * Same layout as the numbered suppliers: the key "drawable:<name>" and one path
     * composeResources/lordevel.composeapp.generated.resources/drawable/<name>.xml without
     * qualifiers.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return new DrawableResource("drawable:" + this.name,
                Objects.requireNonNull(SetsKt.setOf(new ResourceItem(SetsKt.emptySet(), "composeResources/lordevel.composeapp.generated.resources/drawable/" + this.name + ".xml",
                -1L, -1L))));
    }
}
