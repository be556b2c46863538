// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;

public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    // Blank sprites: only the frame names listed in the particle's json.
    public record BlankSprites(List<ResourceLocation> frames) implements SpriteSet {
        @Override
        public ResourceLocation get(int age, int lifetime) {
            // Empty frames give null and a lifetime of zero or less gives the first frame;
            // Minecraft's sprite set guards neither.
            if (frames.isEmpty()) return null;
            int i = lifetime <= 0 ? 0 : age * (frames.size() - 1) / lifetime;
            return frames.get(Math.max(0, Math.min(frames.size() - 1, i)));
        }
    }

    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");
    private final Supplier<ClientLevel> level;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();
    public final List<ParticleOptions> withoutProvider = new ArrayList<>();

    public ParticleEngine(Supplier<ClientLevel> level) { this.level = level; }

    public Particle spawnFromServer(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        ClientLevel world = level.get();
        if (world == null) return null;
        // Only options that are themselves a ParticleType find a provider here; Minecraft looks
        // the provider up through the options' type.
        ParticleProvider<?> provider = options instanceof ParticleType<?> type ? provider(type) : null;
        if (provider == null) {
            withoutProvider.add(options);
            return null;
        }
        @SuppressWarnings("unchecked")
        Particle particle = ((ParticleProvider<ParticleOptions>) provider).m_6966_(options, world, x, y, z, dx, dy, dz);
        // Added at once, so live and the next tick see it; Minecraft queues new particles until
        // its next tick.
        if (particle != null) particles.add(particle);
        return particle;
    }

    // What the client does with a whole server particle packet (count, spread, speed).
    public void spawnFromServer(ParticleOptions options, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        if (count == 0) {
            spawnFromServer(options, x, y, z, speed * xDist, speed * yDist, speed * zDist);
            return;
        }
        for (int i = 0; i < count; i++)
            spawnFromServer(options, x + random.nextGaussian() * xDist, y + random.nextGaussian() * yDist, z + random.nextGaussian() * zDist,
                    random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
    }

    public void tick() {
        for (Particle particle : new ArrayList<>(particles)) particle.m_5989_();
        // No cap on live particles here, unlike Minecraft's 16384 per render type.
        particles.removeIf(p -> !p.alive());
    }

    public List<Particle> live() { return Collections.unmodifiableList(particles); }

    public void clear() { particles.clear(); }

    private ParticleProvider<?> provider(ParticleType<?> type) {
        return providers.computeIfAbsent(type, t -> {
            SpriteParticleRegistration<?> registration = RegisterParticleProvidersEvent.SPRITE_SETS.get(t);
            return registration == null ? null : registration.m_107419_(sprites(t));
        });
    }

    private static SpriteSet sprites(ParticleType<?> type) {
        List<ResourceLocation> frames = new ArrayList<>();
        String id = String.valueOf(BuiltInRegistries.PARTICLE_TYPE.m_7981_(type));
        int colon = id.indexOf(':');
        if (colon < 0) return new BlankSprites(List.of());
        String path = "assets/" + id.substring(0, colon) + "/particles/" + id.substring(colon + 1) + ".json";
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) {
                String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                int start = json.indexOf('[', Math.max(0, json.indexOf("\"textures\""))), end = json.indexOf(']', start);
                Matcher m = QUOTED.matcher(start < 0 || end < 0 ? "" : json.substring(start, end));
                while (m.find()) {
                    ResourceLocation frame = ResourceLocation.m_135820_(m.group(1));
                    if (frame != null) frames.add(frame);
                }
            }
        } catch (IOException ignored) {
        }
        return new BlankSprites(List.copyOf(frames));
    }
}
