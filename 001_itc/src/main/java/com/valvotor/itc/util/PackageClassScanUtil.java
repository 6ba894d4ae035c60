/*
 * Finds every class under the given packages by matching .class resources on all classpath roots.
 * It reads each file's class name from its bytes without loading it, then resolves that name to a
 * Class whose static initializers have not run.
 */
package com.valvotor.itc.util;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.core.type.classreading.CachingMetadataReaderFactory;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.util.ClassUtils;

/**
 * 包扫描工具
 */
public class PackageClassScanUtil {

	/**
	 * 扫描类路径（目录及jar包）中指定包及其子包下的所有类
	 * 
	 * @param packageNames 包名，如com.valvotor.itc
	 * @return 找到的类（未初始化）
	 */
	public static Set<Class<?>> getClassesPathEx(Set<String> packageNames) throws IOException, ClassNotFoundException {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		ResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(classLoader);
		// The caching factory reads each class file's metadata without defining the class.
		MetadataReaderFactory readerFactory = new CachingMetadataReaderFactory(resolver);
		Set<Class<?>> classes = new LinkedHashSet<Class<?>>();
		for (String packageName : packageNames) {
			String pattern = ResourcePatternResolver.CLASSPATH_ALL_URL_PREFIX
					+ ClassUtils.convertClassNameToResourcePath(packageName.trim()) + "/**/*.class";
			for (Resource resource : resolver.getResources(pattern)) {
				String className = readerFactory.getMetadataReader(resource).getClassMetadata().getClassName();
				// Passing false to Class.forName skips static initializers. The LinkedHashSet
				// drops repeats when given packages overlap and keeps the order of discovery.
				classes.add(Class.forName(className, false, classLoader));
			}
		}
		return classes;
	}
}
