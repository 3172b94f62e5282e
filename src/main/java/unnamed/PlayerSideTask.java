package unnamed;

import android.content.Context;

import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The lambdas R8 merged into PlayerTask that belong to other parts: kotlinx-serialization's JSON
 * names map (0), a texture entry's release (7), the renderers factory's codec selector (8) and a
 * remote session's source and track checks (10, default). Not in the build yet.
 */
public final class PlayerSideTask implements Action {
    public final int kind;
    public final Object target;
    public final Object argument;

    public PlayerSideTask(Object t, int k, Object arg) {
        kind = k;
        target = t;
        argument = arg;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                TypeDescriptor p = (TypeDescriptor) target;
                LookupKey k2 = (LookupKey) argument;
                Map linkedHashMap = new LinkedHashMap();
                DescriptorChecks.requireSameKey(k2, p);
                int count = p.count();
                for (int i = 0; i < count; i++) {
                    Iterable annotations = p.annotationsAt(i);

                    List<Object> aliases = new ArrayList<>();

                    for (Object element0 : annotations) {
                        if (element0 instanceof NameAlias) {
                            aliases.add(element0);
                        }
                    }

                    NameAlias kAnnotation = (NameAlias) CollectionUtils.first(aliases);

                    if (kAnnotation != null) {
                        String[] names = kAnnotation.names();
                        if (names != null) {
                            for (String element : names) {
                                String b4;
                                if (ObjectsUtil.isEqual(p.typeKind(), TypeKind.ENUM)) {
                                    b4 = "enum value";
                                } else {
                                    b4 = "property";
                                }

                                if (linkedHashMap.containsKey(element)) {
                                    throw new NameConflictException("The suggested name '" + element + "' for " + b4 + ' ' + p.nameAt(i) + " is already one of the names for " + b4 + ' ' + p.nameAt(((Number) MapUtil.getValue(linkedHashMap, element)).intValue()) + "" + p);
                                }

                                linkedHashMap.put(element, i);
                            }
                        }
                    }
                }

                Object obj3;

                if (linkedHashMap.isEmpty()) {
                    obj3 = EmptyMaps.EMPTY;
                } else {
                    obj3 = linkedHashMap;
                }
                return obj3;
            }
            case 7: {
                TextureHolder holder = (TextureHolder) target;
                TextureRegistry.SurfaceTextureEntry entry = (TextureRegistry.SurfaceTextureEntry) argument;
                PluginHandler pluginHandler = (PluginHandler) holder.handler;
                long id = entry.id();
                TextureEntry texture = (TextureEntry) ((LinkedHashMap) pluginHandler.target).remove(Long.valueOf(id));
                if (texture != null && !texture.released) {
                    Number lastValue = texture.lastValue;
                    if (lastValue != null) {
                        texture.publish(lastValue.intValue());
                    }

                    texture.released = true;
                    texture.refCount.incrementAndGet();
                    texture.surface = null;
                    texture.producer = null;
                    texture.frameListener = null;
                    texture.errorListener = null;
                    Disposer.dispose(texture.handle);
                }
                return UnitValue.INSTANCE;
            }
            case 8: {
                FactoryBase factory = (ExoBuilder) target;
                Context context1 = (Context) argument;
                DataOptions c4 = (DataOptions) factory.options;
                DataOptions dopts2 = new DataOptions(context1);

                dopts2.mode = 1;

                return new CodecSelector(dopts2, c4);
            }
            case 10: {
                SourceCheck check = (SourceCheck) target;
                Session session = (Session) argument;
                String sourceId = check.sourceId;

                if (sourceId != null) {
                    if (sourceId.length() > 0) {
                        List sources = session.rendererHolder.catalog.sources;

                        if (sources.isEmpty()) {
                            ErrorReporter.report(DrmErrorCode.SOURCE_MISSING, null);
                            return null;
                        }

                        boolean found = false;
                        Iterator iterator = sources.iterator();
                        while (iterator.hasNext()) {
                            if (ObjectsUtil.isEqual(((SourceEntry) iterator.next()).id, sourceId)) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            ErrorReporter.report(DrmErrorCode.SOURCE_MISSING, null);
                            return null;
                        }
                    } else {
                        ErrorReporter.report(DrmErrorCode.EMPTY_ID, null);
                        return null;
                    }
                }

                Connection connection = session.connection;
                if (connection != null && connection.channel.isOpen()) {
                    return UnitValue.INSTANCE;
                }
                ErrorReporter.report(DrmErrorCode.NOT_CONNECTED, null);
                return null;
            }
            default: {
                TrackCheck check = (TrackCheck) target;
                Session session = (Session) argument;
                String trackId = check.trackId;
                if (trackId.length() > 0) {
                    List tracks = session.rendererHolder.catalog.tracks;
                    if (!tracks.isEmpty()) {
                        Iterator iterator = tracks.iterator();
                        while (iterator.hasNext()) {
                            if (ObjectsUtil.isEqual(((SourceEntry) iterator.next()).id, trackId)) {
                                return UnitValue.INSTANCE;
                            }
                        }
                    }
                    ErrorReporter.report(DrmErrorCode.TRACK_MISSING, null);
                } else {
                    ErrorReporter.report(DrmErrorCode.EMPTY_ID, null);
                }
                return null;
            }
        }
    }
}
