/*
 * Calendario emergente de BellatiaCalendarTag:
 * showCalendar(imagen, campo, formato, idioma, pasadoSeleccionable (1|0), fixedX, fixedY).
 * Muestra la rejilla del mes junto a la imagen, o en fixedX/fixedY cuando no son -1, con el mes
 * anterior y el siguiente, y escribe el dia elegido en el campo con el formato (dd, MM, yyyy).
 * Los dias anteriores a hoy solo se eligen si pasadoSeleccionable es 1. Idiomas: es (por defecto), en.
 */
var calendarNames = {
	es: {months: ["Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre",
		"Octubre", "Noviembre", "Diciembre"], days: ["Lu", "Ma", "Mi", "Ju", "Vi", "Sa", "Do"]},
	en: {months: ["January", "February", "March", "April", "May", "June", "July", "August", "September",
		"October", "November", "December"], days: ["Mo", "Tu", "We", "Th", "Fr", "Sa", "Su"]}
};

function formatCalendarDate(date, format) {
	function twoDigits(number) {
		return (number < 10 ? "0" : "") + number;
	}
	return (format || "dd/MM/yyyy").replace("yyyy", date.getFullYear())
		.replace("MM", twoDigits(date.getMonth() + 1)).replace("dd", twoDigits(date.getDate()));
}

function showCalendar(image, field, format, language, enablePast, fixedX, fixedY) {
	var names = calendarNames[language] || calendarNames.es;
	var popup = document.getElementById("bellatiaCalendar");
	if (!popup) {
		popup = document.createElement("div");
		popup.id = "bellatiaCalendar";
		popup.style.position = "absolute";
		popup.style.background = "#fff";
		popup.style.border = "1px solid #888";
		document.body.appendChild(popup);
	}
	var box = image.getBoundingClientRect();
	popup.style.left = (fixedX != -1 ? fixedX : box.right + window.pageXOffset) + "px";
	popup.style.top = (fixedY != -1 ? fixedY : box.top + window.pageYOffset) + "px";
	var today = new Date();
	today.setHours(0, 0, 0, 0);

	function choose(day) {
		return function () {
			field.value = formatCalendarDate(day, format);
			popup.style.display = "none";
		};
	}

	function draw(year, month) {
		var table = document.createElement("table");
		var row = table.insertRow(-1);
		var previous = row.insertCell(-1);
		previous.innerHTML = "&lt;";
		previous.onclick = function () { draw(month == 0 ? year - 1 : year, (month + 11) % 12); };
		var title = row.insertCell(-1);
		title.colSpan = 5;
		title.innerHTML = names.months[month] + " " + year;
		var next = row.insertCell(-1);
		next.innerHTML = "&gt;";
		next.onclick = function () { draw(month == 11 ? year + 1 : year, (month + 1) % 12); };
		row = table.insertRow(-1);
		for (var i = 0; i < 7; i++) {
			row.insertCell(-1).innerHTML = names.days[i];
		}
		// las semanas empiezan el lunes
		var offset = (new Date(year, month, 1).getDay() + 6) % 7;
		var days = new Date(year, month + 1, 0).getDate();
		for (var cell = 0; cell < offset + days; cell++) {
			if (cell % 7 == 0) {
				row = table.insertRow(-1);
			}
			var td = row.insertCell(-1);
			if (cell >= offset) {
				var day = new Date(year, month, cell - offset + 1);
				td.innerHTML = day.getDate();
				if (enablePast == 1 || day >= today) {
					td.style.cursor = "pointer";
					td.onclick = choose(day);
				} else {
					td.style.color = "#aaa";
				}
			}
		}
		popup.innerHTML = "";
		popup.appendChild(table);
		popup.style.display = "block";
	}

	draw(today.getFullYear(), today.getMonth());
}
